// Stand-in for the UCrop fork com.kevin.crop (outside code): overlay of the working crop
// replacement. It dims everything outside the crop area (a rectangle or, when oval, the inscribed
// ellipse) and can draw the crop frame and a 3x3 grid.
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {
    private final RectF mCropRect = new RectF();
    private final Path mCropPath = new Path();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDimmedColor = 0x8C000000;
    private boolean mOvalDimmedLayer = false;
    private boolean mShowCropFrame = true;
    private boolean mShowCropGrid = true;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(0xFFFFFFFF);
        mFramePaint.setStrokeWidth(density);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(0x80FFFFFF);
        mGridPaint.setStrokeWidth(density / 2);
    }

    public void setDimmedColor(int dimmedColor) {
        mDimmedColor = dimmedColor;
        invalidate();
    }

    public void setOvalDimmedLayer(boolean ovalDimmedLayer) {
        mOvalDimmedLayer = ovalDimmedLayer;
        updatePath();
        invalidate();
    }

    public void setShowCropFrame(boolean showCropFrame) {
        mShowCropFrame = showCropFrame;
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        mShowCropGrid = showCropGrid;
        invalidate();
    }

    void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        updatePath();
        invalidate();
    }

    private void updatePath() {
        mCropPath.reset();
        if (mOvalDimmedLayer) {
            mCropPath.addOval(mCropRect, Path.Direction.CW);
        } else {
            mCropPath.addRect(mCropRect, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCropRect.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.clipPath(mCropPath, Region.Op.DIFFERENCE);
        canvas.drawColor(mDimmedColor);
        canvas.restore();
        if (mShowCropGrid) {
            for (int i = 1; i < 3; i++) {
                float x = mCropRect.left + mCropRect.width() * i / 3f;
                float y = mCropRect.top + mCropRect.height() * i / 3f;
                canvas.drawLine(x, mCropRect.top, x, mCropRect.bottom, mGridPaint);
                canvas.drawLine(mCropRect.left, y, mCropRect.right, y, mGridPaint);
            }
        }
        if (mShowCropFrame) {
            if (mOvalDimmedLayer) {
                canvas.drawOval(mCropRect, mFramePaint);
            } else {
                canvas.drawRect(mCropRect, mFramePaint);
            }
        }
    }
}
