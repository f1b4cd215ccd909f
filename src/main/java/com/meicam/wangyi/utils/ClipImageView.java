/*
 * Keeps one Matrix that maps the drawable into view coordinates and is the only transform used.
 * resetImageMatrix rebuilds it to cover the frame, centred, whenever the bitmap, the view size or
 * the padding changes; drags and pinches post translations and scales onto it, each followed by
 * keepCovered so no gap opens inside the frame. onDraw masks the strips outside the frame, and
 * clip() redraws the drawable through the same matrix into a bitmap of the frame's size, so what
 * is cut matches what is shown.
 */
package com.meicam.wangyi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Shows a picture that can be moved and zoomed under a crop frame (the view less clipPadding on
 * the left and right); outside the frame is covered by the mask colour. The picture always covers
 * the frame. clip() gives the framed part as a new bitmap.
 */
public class ClipImageView extends AppCompatImageView {
    /**
     * Shared by the display, getClipMatrixValues and clip(); every change has to be followed by
     * setImageMatrix or the screen lags behind.
     */
    private final Matrix mMatrix = new Matrix();
    private final Paint mMaskPaint = new Paint();
    private final Rect mClipBorder = new Rect();
    private final ScaleGestureDetector mScaleDetector;
    private int mClipPadding;
    private float mLastX;
    /**
     * Last pointer position, so that each move translates by the delta since the previous event.
     */
    private float mLastY;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mMaskPaint.setColor(Color.parseColor("#b2000000"));
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' focus point; keepCovered then undoes any shrink below
                // the frame and any gap this opens.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepCovered();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    public void setMaskColor(int color) {
        mMaskPaint.setColor(color);
        invalidate();
    }

    public void setClipPadding(int padding) {
        // Negative padding is clamped to 0, which makes the frame the whole view.
        mClipPadding = Math.max(0, padding);
        resetImageMatrix();
    }

    public Rect getClipBorder() {
        // Rebuilt from the current size on every call into one reused Rect, so callers should not
        // hold it across size changes.
        mClipBorder.set(mClipPadding, 0, getWidth() - mClipPadding, getHeight());
        return mClipBorder;
    }

    public float[] getClipMatrixValues() {
        // A fresh array of the nine values in Matrix order, with the translation at indices 2 and
        // 5.
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetImageMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetImageMatrix();
    }

    /** Fits the picture so it just covers the frame, centred. */
    public void resetImageMatrix() {
        Drawable d = getDrawable();
        mMatrix.reset();
        // Skipped before layout (width 0) or for a drawable with no intrinsic size, leaving the
        // identity matrix.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
            Rect border = getClipBorder();
            // The larger ratio makes both sides cover the frame. Example: a 1000x500 picture under
            // a 600x800 frame gives max(0.6, 1.6) = 1.6, so the picture becomes 1600x800 and is
            // centred with 500 px overflowing on each side.
            float scale = Math.max((float) border.width() / d.getIntrinsicWidth(), (float) border.height() / d.getIntrinsicHeight());
            mMatrix.postScale(scale, scale);
            mMatrix.postTranslate(border.centerX() - d.getIntrinsicWidth() * scale / 2, border.centerY() - d.getIntrinsicHeight() * scale / 2);
        }
        setImageMatrix(mMatrix);
    }

    private void keepCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        Rect border = getClipBorder();
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        if (rect.width() < border.width() || rect.height() < border.height()) {
            // Grows the picture just enough to cover the frame again, about the frame's centre;
            // the rect is then mapped again because that scale moved it.
            float scale = Math.max(border.width() / rect.width(), border.height() / rect.height());
            mMatrix.postScale(scale, scale, border.centerX(), border.centerY());
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mMatrix.mapRect(rect);
        }
        float dx = 0;
        float dy = 0;
        // Once the picture covers the frame, at most one side per axis can show a gap, and the
        // shift moves that edge back onto the frame's edge.
        if (rect.left > border.left) {
            dx = border.left - rect.left;
        } else if (rect.right < border.right) {
            dx = border.right - rect.right;
        }
        if (rect.top > border.top) {
            dy = border.top - rect.top;
        } else if (rect.bottom < border.bottom) {
            dy = border.bottom - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only single-finger moves pan; while a pinch is in progress the detector alone
                // changes the matrix.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepCovered();
                    setImageMatrix(mMatrix);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking switches to a finger that stays (index 1 if index
                // 0 lifted, otherwise 0), so the next move does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect border = getClipBorder();
        // Only the left and right strips are masked, because the frame spans the full height.
        canvas.drawRect(0, 0, border.left, getHeight(), mMaskPaint);
        canvas.drawRect(border.right, 0, getWidth(), getHeight(), mMaskPaint);
    }

    /** The part of the picture inside the frame, at screen size. */
    public Bitmap clip() {
        Drawable d = getDrawable();
        Rect border = getClipBorder();
        if (d == null || border.width() <= 0 || border.height() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(border.width(), border.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Moving the frame's top-left corner to the bitmap origin and then applying the display
        // matrix makes the output pixels equal to the framed pixels on screen.
        canvas.translate(-border.left, -border.top);
        canvas.concat(mMatrix);
        d.draw(canvas);
        return bitmap;
    }
}
