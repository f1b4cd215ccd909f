/*
 * Draws a row of page dots sized from the display density. initData sets the dot count and changes
 * the view size. setCurrentPage only changes which dot is opaque, so it redraws without a new
 * layout.
 */
package com.netease.mint.platform.hqgame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 活动轮播的页码圆点：共 count 个点，当前页为实心白点，其余为半透明白点
 */
public class CircleIndicator extends View {

    private int mCount;
    private int mCurrentPage;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpace;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Radius 3dp and gap 8dp are converted to pixels once; on a density-2 screen that is 6px
        // and 16px.
        mRadius = 3 * density;
        mSpace = 8 * density;
    }

    public void initData(int count, int currentPage) {
        mCount = count;
        mCurrentPage = currentPage;
        // requestLayout is needed because the dot count changes the measured width; invalidate
        // alone would keep the old size.
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 3 dots at density 2 give 3*12 + 2*16 = 68px plus horizontal padding. Zero dots
        // give 0, because the gap term is clamped to 0.
        int width = (int) (mCount * mRadius * 2 + Math.max(0, mCount - 1) * mSpace) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size unless the parent's spec forces or caps it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float contentWidth = mCount * mRadius * 2 + Math.max(0, mCount - 1) * mSpace;
        // The row is centred on the full view width, ignoring padding. x starts at the first dot's
        // centre, one radius in from the row's left edge.
        float x = (getWidth() - contentWidth) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            // 0x66FFFFFF is white at alpha 0x66, about 40% opacity. An out-of-range current page
            // leaves every dot faint.
            mPaint.setColor(i == mCurrentPage ? Color.WHITE : 0x66FFFFFF);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += mRadius * 2 + mSpace;
        }
    }
}
