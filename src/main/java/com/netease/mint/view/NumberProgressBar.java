/*
 * Draws a horizontal progress bar from 0 to 100 with the percentage text riding at the end of the
 * filled part. setProgress clamps the value and redraws. onMeasure takes the width it is given and
 * a height from the taller of the text and the bar, plus padding. onDraw shares the width left
 * after the text and its two gaps out in proportion to progress. It draws the filled bar, then the
 * text, then the unfilled bar after the text.
 */
package com.netease.mint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条（0-100），已完成部分之后跟着百分比数字
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;

    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarHeight;
    private final float mTextOffset;
    private int mProgress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // The bar is 2dp thick, and the text keeps a 3dp gap on each side.
        mBarHeight = 2 * density;
        mTextOffset = 3 * density;
        mReachedPaint.setColor(0xFF51DBF2);
        mUnreachedPaint.setColor(0xFFCCCCCC);
        mTextPaint.setColor(0xFF51DBF2);
        mTextPaint.setTextSize(12 * density);
    }

    /**
     * 设置进度（0-100）
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The taller of text line and bar decides the height, so the text is not clipped;
        // resolveSize then applies the parent's EXACTLY or AT_MOST limit.
        int height = (int) Math.max(mTextPaint.descent() - mTextPaint.ascent(), mBarHeight)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = mProgress + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float cy = getHeight() / 2f;
        // Text width and both gaps are held back so the text still fits at 100%. Example: 300px of
        // content, 30px of text and 6px gaps leave 258px; at 50% the filled bar ends at left +
        // 129.
        float available = right - left - textWidth - mTextOffset * 2;
        float reachedEnd = left + available * mProgress / MAX;
        // At 0% no filled bar is drawn and the text starts one gap after the left edge.
        if (mProgress > 0) {
            canvas.drawRect(left, cy - mBarHeight / 2, reachedEnd, cy + mBarHeight / 2, mReachedPaint);
        }
        float textStart = reachedEnd + mTextOffset;
        // Moving the baseline by half of descent plus ascent centres the text vertically on cy.
        canvas.drawText(text, textStart, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        float unreachedStart = textStart + textWidth + mTextOffset;
        // At 100% the unfilled start lands exactly on right, so no unfilled bar is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, cy - mBarHeight / 2, right, cy + mBarHeight / 2, mUnreachedPaint);
        }
    }
}
