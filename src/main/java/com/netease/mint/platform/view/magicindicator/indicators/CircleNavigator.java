/*
 * Draws one outlined circle per page, centred horizontally in the view, plus a filled circle that
 * slides between neighbours as the pager scrolls. mPosition and mOffset hold the scroll state, and
 * onMeasure and onDraw use the same size formula. Changing the count needs setCircleCount followed
 * by notifyDataSetChanged.
 */
package com.netease.mint.platform.view.magicindicator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.netease.mint.platform.view.magicindicator.abs.IPagerNavigator;

/**
 * 一排小圆点的导航：每页一个描边圆点，选中的位置画实心圆点，翻页时实心点跟着滑动。
 * 半径、间距、描边宽度的单位是 px。
 */
public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRadius;
    private int mCircleColor = 0xffffffff;
    private int mStrokeWidth = 1;
    private int mCircleSpacing;
    private int mCircleCount;
    private int mPosition;
    private float mOffset;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Defaults of 3 dp radius and 8 dp spacing, truncated to whole pixels.
        mRadius = (int) (3 * density);
        mCircleSpacing = (int) (8 * density);
    }

    public void setRadius(int radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        mCircleColor = circleColor;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        invalidate();
    }

    public void setCircleSpacing(int circleSpacing) {
        mCircleSpacing = circleSpacing;
        requestLayout();
        invalidate();
    }

    public void setCircleCount(int circleCount) {
        // Does not remeasure or redraw; call notifyDataSetChanged after it.
        mCircleCount = circleCount;
    }

    /**
     * 圆点个数变化后调用，重新测量和绘制。
     */
    public void notifyDataSetChanged() {
        if (mPosition >= mCircleCount) {
            mPosition = 0;
            mOffset = 0;
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is all the diameters plus the gaps plus room for the stroke at both ends. For
        // example, 3 dots with radius 6, spacing 16 and stroke 1 give 36 + 32 + 2 = 70 px, and a
        // height of 12 + 2 = 14 px. Padding is then added, and resolveSize applies the parent's
        // limits.
        int width = mCircleCount <= 0 ? 0
                : mCircleCount * mRadius * 2 + (mCircleCount - 1) * mCircleSpacing + mStrokeWidth * 2;
        int height = mRadius * 2 + mStrokeWidth * 2;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCircleCount <= 0) {
            return;
        }
        int total = mCircleCount * mRadius * 2 + (mCircleCount - 1) * mCircleSpacing;
        // startX is the first circle's centre, placed so the row is centred in the whole view
        // width; padding is not subtracted here.
        float startX = (getWidth() - total) / 2f + mRadius;
        float centerY = getHeight() / 2f;
        mPaint.setColor(mCircleColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        for (int i = 0; i < mCircleCount; i++) {
            canvas.drawCircle(startX + i * (mRadius * 2 + mCircleSpacing), centerY, mRadius, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        // next is clamped to the last dot, so on the last page any offset leaves the filled dot in
        // place.
        int next = Math.min(mPosition + 1, mCircleCount - 1);
        float fromX = startX + mPosition * (mRadius * 2 + mCircleSpacing);
        float toX = startX + next * (mRadius * 2 + mCircleSpacing);
        // Linear interpolation: offset 0.5 between dots centred at 10 and 38 puts the filled dot
        // at 24.
        canvas.drawCircle(fromX + (toX - fromX) * mOffset, centerY, mRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mCircleCount <= 0) {
            return;
        }
        // Clamped so an out-of-range page from the pager still draws on a real dot.
        mPosition = Math.min(Math.max(position, 0), mCircleCount - 1);
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mCircleCount <= 0) {
            return;
        }
        mPosition = Math.min(Math.max(position, 0), mCircleCount - 1);
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
