// Stand-in for the UCrop fork com.kevin.crop (outside code): image view of the working crop
// replacement. It shows one bitmap through a matrix (scale, translation, rotation) and reports
// loading and transform changes to its listener.
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.kevin.crop.util.BitmapLoadUtils;

public class TransformImageView extends ImageView {
    /**
     * Loaded images are sampled down until both sides fit in this many pixels.
     */
    private static final int MAX_BITMAP_SIZE = 2048;

    protected final Matrix mCurrentMatrix = new Matrix();
    protected Bitmap mBitmap;
    protected TransformImageListener mTransformImageListener;
    private final float[] mMatrixValues = new float[9];
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mImageLaidOut = false;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mTransformImageListener = listener;
    }

    /**
     * Decodes the image now; the listener hears about the result on the next main-loop turn, so it
     * may be set after this call.
     */
    public void setImageUri(Uri imageUri) {
        try {
            mBitmap = BitmapLoadUtils.decode(getContext(), imageUri, MAX_BITMAP_SIZE);
        } catch (final Exception e) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mTransformImageListener != null) {
                        mTransformImageListener.onLoadFailure(e);
                    }
                }
            });
            return;
        }
        mImageLaidOut = false;
        setImageBitmap(mBitmap);
        if (getWidth() > 0 && getHeight() > 0) {
            layoutImage();
        } else {
            requestLayout();
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTransformImageListener != null) {
                    mTransformImageListener.onLoadComplete();
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if ((changed || !mImageLaidOut) && mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            layoutImage();
        }
    }

    private void layoutImage() {
        mImageLaidOut = true;
        onImageLaidOut();
    }

    /**
     * Called once the bitmap and the view size are both known; places the image.
     */
    protected void onImageLaidOut() {
        mCurrentMatrix.reset();
        setImageMatrix(mCurrentMatrix);
    }

    protected float getMatrixScale(Matrix matrix) {
        matrix.getValues(mMatrixValues);
        return (float) Math.sqrt(mMatrixValues[Matrix.MSCALE_X] * mMatrixValues[Matrix.MSCALE_X]
                + mMatrixValues[Matrix.MSKEW_Y] * mMatrixValues[Matrix.MSKEW_Y]);
    }

    protected float getMatrixAngle(Matrix matrix) {
        matrix.getValues(mMatrixValues);
        return (float) -(Math.atan2(mMatrixValues[Matrix.MSKEW_X], mMatrixValues[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            mCurrentMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(mCurrentMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onScale(getMatrixScale(mCurrentMatrix));
            }
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            mCurrentMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(mCurrentMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onRotate(getMatrixAngle(mCurrentMatrix));
            }
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            mCurrentMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(mCurrentMatrix);
        }
    }

    public interface TransformImageListener {
        void onRotate(float currentAngle);

        void onScale(float currentScale);

        void onLoadComplete();

        void onLoadFailure(Exception e);
    }
}
