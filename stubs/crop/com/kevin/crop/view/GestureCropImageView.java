// Stand-in for the UCrop fork com.kevin.crop (outside code): the crop image view of the working
// crop replacement. The crop rectangle is centred in the view with the target aspect ratio; the
// image is moved, pinch-scaled and (when enabled) rotated under it, and cropImage() renders
// exactly the part of the image inside the rectangle into a new bitmap.
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureCropImageView extends TransformImageView {
    /**
     * The image may be zoomed in up to this many times the scale that just covers the crop area.
     */
    private static final float MAX_SCALE_MULTIPLIER = 10f;

    private final RectF mCropRect = new RectF();
    private float mTargetAspectRatio = 0f;
    private int mMaxResultImageSizeX = 0;
    private int mMaxResultImageSizeY = 0;
    private boolean mScaleEnabled = true;
    private boolean mRotateEnabled = true;
    private OverlayView mOverlayView;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private float mLastPointerAngle = Float.NaN;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mScaleEnabled) {
                    float scale = detector.getScaleFactor();
                    float maxScale = getMinCoverScale() * MAX_SCALE_MULTIPLIER;
                    float current = getMatrixScale(mCurrentMatrix);
                    if (current * scale > maxScale) {
                        scale = maxScale / current;
                    }
                    postScale(scale, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    void setOverlayView(OverlayView overlayView) {
        mOverlayView = overlayView;
        updateCropRect();
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mScaleEnabled = scaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    /**
     * Width / height of the crop area; 0 uses the aspect ratio of the loaded image.
     */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        updateCropRect();
        if (mBitmap != null) {
            setImageToWrapCropBounds();
        }
    }

    public float getTargetAspectRatio() {
        if (mTargetAspectRatio > 0) {
            return mTargetAspectRatio;
        }
        if (mBitmap != null && mBitmap.getHeight() > 0) {
            return mBitmap.getWidth() / (float) mBitmap.getHeight();
        }
        return 1f;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    private void updateCropRect() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float ratio = getTargetAspectRatio();
        float cropWidth = width;
        float cropHeight = width / ratio;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * ratio;
        }
        float left = getPaddingLeft() + (width - cropWidth) / 2f;
        float top = getPaddingTop() + (height - cropHeight) / 2f;
        mCropRect.set(left, top, left + cropWidth, top + cropHeight);
        if (mOverlayView != null) {
            mOverlayView.setCropRect(mCropRect);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            updateCropRect();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onImageLaidOut() {
        updateCropRect();
        mCurrentMatrix.reset();
        setImageMatrix(mCurrentMatrix);
        setImageToWrapCropBounds();
    }

    /**
     * The scale at which the unrotated image just covers the crop area.
     */
    private float getMinCoverScale() {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return 1f;
        }
        return Math.max(mCropRect.width() / mBitmap.getWidth(), mCropRect.height() / mBitmap.getHeight());
    }

    /**
     * Scales up and moves the image as little as needed so that it covers the whole crop area.
     */
    public void setImageToWrapCropBounds() {
        if (mBitmap == null) {
            return;
        }
        updateCropRect();
        if (mCropRect.isEmpty()) {
            return;
        }
        RectF bounds = getImageBounds();
        float scaleToCover = Math.max(mCropRect.width() / bounds.width(), mCropRect.height() / bounds.height());
        if (scaleToCover > 1f) {
            mCurrentMatrix.postScale(scaleToCover, scaleToCover, bounds.centerX(), bounds.centerY());
            bounds = getImageBounds();
        }
        float dx = 0;
        float dy = 0;
        if (bounds.left > mCropRect.left) {
            dx = mCropRect.left - bounds.left;
        } else if (bounds.right < mCropRect.right) {
            dx = mCropRect.right - bounds.right;
        }
        if (bounds.top > mCropRect.top) {
            dy = mCropRect.top - bounds.top;
        } else if (bounds.bottom < mCropRect.bottom) {
            dy = mCropRect.bottom - bounds.bottom;
        }
        mCurrentMatrix.postTranslate(dx, dy);
        setImageMatrix(mCurrentMatrix);
    }

    private RectF getImageBounds() {
        RectF bounds = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mCurrentMatrix.mapRect(bounds);
        return bounds;
    }

    /**
     * Renders the part of the image under the crop area at the image's own resolution, scaled down
     * to the max result size when one is set. Null when no image is loaded.
     */
    public Bitmap cropImage() {
        if (mBitmap == null) {
            return null;
        }
        updateCropRect();
        if (mCropRect.isEmpty()) {
            return null;
        }
        // Image pixels per view pixel at the current zoom.
        float toImage = 1f / getMatrixScale(mCurrentMatrix);
        float outWidth = mCropRect.width() * toImage;
        float outHeight = mCropRect.height() * toImage;
        if (mMaxResultImageSizeX > 0 && mMaxResultImageSizeY > 0
                && (outWidth > mMaxResultImageSizeX || outHeight > mMaxResultImageSizeY)) {
            float fit = Math.min(mMaxResultImageSizeX / outWidth, mMaxResultImageSizeY / outHeight);
            toImage *= fit;
            outWidth *= fit;
            outHeight *= fit;
        }
        int width = Math.max(1, Math.round(outWidth));
        int height = Math.max(1, Math.round(outHeight));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix drawMatrix = new Matrix(mCurrentMatrix);
        drawMatrix.postTranslate(-mCropRect.left, -mCropRect.top);
        drawMatrix.postScale(toImage, toImage);
        canvas.drawBitmap(mBitmap, drawMatrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        if (event.getPointerCount() == 1) {
            mGestureDetector.onTouchEvent(event);
        }
        if (mRotateEnabled && event.getPointerCount() >= 2) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (!Float.isNaN(mLastPointerAngle) && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                postRotate(angle - mLastPointerAngle, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            }
            mLastPointerAngle = angle;
        } else {
            mLastPointerAngle = Float.NaN;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLastPointerAngle = Float.NaN;
            setImageToWrapCropBounds();
        }
        return true;
    }
}
