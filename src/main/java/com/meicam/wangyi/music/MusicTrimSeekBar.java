/*
 * Custom view that keeps a selected span [mLeft, mRight] inside [mMin, mMax]. It maps values to
 * pixels with xOf and back with valueOf, both inset by the thumb radius so the thumbs stay whole.
 * On touch-down the nearer thumb is picked, each move clamps it against the bounds and the other
 * thumb and reports to the listener; setValue and setRange clamp programmatic values but notify no
 * one. onDraw paints the track, the span, the optional progress mark and both thumbs through the
 * same mapping.
 */
package com.meicam.wangyi.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs picking the part of the music to use (values in the bar's range,
 * milliseconds for music). The thumbs stay at least the reserve value apart. Dragging a thumb
 * reports the new part to the listener; the playing position can be shown as a mark.
 */
public class MusicTrimSeekBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMin = 0;
    private float mMax = 100;
    private float mLeft = 0;
    private float mRight = 100;
    /**
     * Minimum gap kept between the thumbs while dragging; 0 lets them meet.
     */
    private float mReserve = 0;
    private boolean mShowProgress;
    /**
     * -1 keeps the mark hidden whenever the span starts at 0 or above, since onDraw draws it only
     * inside the span.
     */
    private float mProgress = -1;
    /**
     * 0 means no drag, 1 the left thumb, 2 the right thumb.
     */
    private int mDragging = 0;
    private OnRangeChangedListener mListener;

    public interface OnRangeChangedListener {
        void onRangeChanged(MusicTrimSeekBar view, float min, float max, boolean isFromUser);
    }

    public MusicTrimSeekBar(Context context) {
        super(context);
    }

    public MusicTrimSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    /**
     * Re-clamps the current values into the new bounds; e.g. after values 0 and 100, a range of
     * 200..30000 moves both to 200.
     */
    public void setRange(float min, float max) {
        if (max <= min) {
            throw new IllegalArgumentException("max must be greater than min");
        }
        mMin = min;
        mMax = max;
        setValue(mLeft, mRight);
    }

    public void setValue(float left, float right) {
        // Left is clamped into [mMin, mMax] first, then right into [mLeft, mMax], so right never
        // ends below left; e.g. setValue(80, 20) on 0..100 gives 80 and 80.
        mLeft = Math.max(mMin, Math.min(left, mMax));
        mRight = Math.max(mLeft, Math.min(right, mMax));
        invalidate();
    }

    public void setReserveValue(float reserve) {
        // Clamped to between 0 and the current range width.
        mReserve = Math.max(0, Math.min(reserve, mMax - mMin));
    }

    public void setShowProgress(boolean showProgress) {
        mShowProgress = showProgress;
        invalidate();
    }

    /**
     * In the bar's units, not pixels, e.g. a music position in milliseconds.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    private float thumbRadius() {
        // 8 dp in pixels, e.g. 24 px at density 3.
        return 8 * getResources().getDisplayMetrics().density;
    }

    private float xOf(float value) {
        float r = thumbRadius();
        // Linear map; e.g. width 348 px, r 24 and range 0..30000 put the value 15000 at 24 + 0.5 *
        // 300 = 174.
        return r + (value - mMin) / (mMax - mMin) * (getWidth() - 2 * r);
    }

    private float valueOf(float x) {
        float r = thumbRadius();
        // At least 1 px, so the division below never divides by zero before layout or on a view
        // narrower than two radii.
        float width = Math.max(1, getWidth() - 2 * r);
        // Touches past either end are clamped; e.g. x 324 with r 24 and width 348 gives 300 / 300
        // = 1, which is mMax.
        return mMin + Math.max(0, Math.min(1, (x - r) / width)) * (mMax - mMin);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer the touch is dragged; equal distances pick the left one.
                mDragging = Math.abs(x - xOf(mLeft)) <= Math.abs(x - xOf(mRight)) ? 1 : 2;
                // Stops a scrolling parent from taking over the gesture while a thumb is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true on down is what makes this view receive the move events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                float value = valueOf(x);
                if (mDragging == 1) {
                    // Left stays at least mReserve below right; e.g. with right at 20000 and
                    // reserve 5000, a drag to 18000 leaves left at 15000.
                    mLeft = Math.max(mMin, Math.min(value, mRight - mReserve));
                } else if (mDragging == 2) {
                    mRight = Math.min(mMax, Math.max(value, mLeft + mReserve));
                }
                invalidate();
                // Reported on every move with isFromUser true, even when the clamped values did
                // not change.
                if (mListener != null && mDragging != 0) {
                    mListener.onRangeChanged(this, mLeft, mRight, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = 0;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float r = thumbRadius();
        mPaint.setStrokeWidth(r / 2);
        mPaint.setColor(Color.parseColor("#4dffffff"));
        // The full track is drawn first, so the span, the mark and the thumbs paint over it.
        canvas.drawLine(r, cy, getWidth() - r, cy, mPaint);
        mPaint.setColor(Color.parseColor("#ff4d97"));
        canvas.drawLine(xOf(mLeft), cy, xOf(mRight), cy, mPaint);
        // The mark is drawn only when enabled and only inside the selected span.
        if (mShowProgress && mProgress >= mLeft && mProgress <= mRight) {
            mPaint.setColor(Color.WHITE);
            canvas.drawLine(xOf(mProgress), cy - r, xOf(mProgress), cy + r, mPaint);
        }
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(xOf(mLeft), cy, r, mPaint);
        canvas.drawCircle(xOf(mRight), cy, r, mPaint);
    }
}
