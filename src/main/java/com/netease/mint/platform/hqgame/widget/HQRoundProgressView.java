/*
 * A circular progress ring drawn as two arcs on one stroke paint: a full background circle, then a
 * clockwise arc from the top whose sweep is proportional to the progress. setProgress clamps to 0
 * to 100 and redraws, so the ring can be animated through the getProgress and setProgress pair.
 */
package com.netease.mint.platform.hqgame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 答题倒计时圆环：底色圆环上按 progress/100 画出进度弧（由属性动画驱动 "progress"）
 */
public class HQRoundProgressView extends View {

    private static final int MAX = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single RectF is reused on every draw instead of allocating one in onDraw.
     */
    private final RectF mOval = new RectF();
    private final float mRoundWidth;
    private int mCricleColor = Color.WHITE;
    private int mCricleProgressColor = Color.WHITE;
    private int mProgress;

    public HQRoundProgressView(Context context) {
        this(context, null);
    }

    public HQRoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HQRoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRoundWidth = 3 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
    }

    public void setCricleColor(int cricleColor) {
        mCricleColor = cricleColor;
        invalidate();
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        mCricleProgressColor = cricleProgressColor;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Clamps to 0 to 100, so an animator overshooting to 120 draws a full ring and -5 draws
        // none.
        mProgress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke width keeps the stroke inside the view bounds instead of
        // clipping at the edges.
        float half = mRoundWidth / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(mCricleColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(mCricleProgressColor);
        // The arc starts at -90 degrees, the top. Progress 25 sweeps 360*25/100 = 90 degrees
        // clockwise to the right side.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);
    }
}
