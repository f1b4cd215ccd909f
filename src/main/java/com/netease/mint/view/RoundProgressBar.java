/*
 * A view that draws a faint full ring, then a white arc clockwise from the top for the current
 * percentage, then the percentage text centered inside. setProgress clamps the value and requests
 * a redraw. onDraw derives all geometry from the current size on each pass.
 */
package com.netease.mint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条（0-100），中间显示百分比
 */
public class RoundProgressBar extends View {

    /**
     * Progress is stored, and the arc drawn, as a fraction of this value.
     */
    private static final int MAX = 100;
    private static final int DEFAULT_SIZE_DP = 40;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Stroke width in pixels, 3dp. It also insets the radius so the stroke stays inside the view
     * bounds.
     */
    private final float mRingWidth;
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mRingWidth = 3 * density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
        // The 0x66 alpha makes the background ring translucent white under the opaque progress
        // arc.
        mRingPaint.setColor(0x66FFFFFF);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mRingWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(10 * density);
    }

    /**
     * 设置进度（0-100）
     */
    public synchronized void setProgress(int progress) {
        // Clamps to 0..100, so -5 becomes 0 and 150 becomes 100. postInvalidate lets this be
        // called off the UI thread.
        mProgress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 40dp; resolveSize lets an exact or at-most spec override it. At density 3
        // that is 120 px, and an AT_MOST limit of 90 gives 90.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by half the stroke. For a 120 px view with a 9 px ring: 60 - 4.5 =
        // 55.5.
        float radius = Math.min(cx, cy) - mRingWidth / 2;
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 degrees starts the arc at twelve o'clock. A progress of 25 sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mProgressPaint);
        // Shifts the baseline so the text is vertically centered. ascent is negative and descent
        // positive, so half their sum is the offset from the center line.
        float textY = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mProgress + "%", cx, textY, mTextPaint);
    }
}
