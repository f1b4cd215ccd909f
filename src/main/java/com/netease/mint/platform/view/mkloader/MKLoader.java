/*
 * Spins eight dots on a ring by advancing mStep every 100 ms and redrawing, with each dot's
 * opacity falling with its distance behind the lit one. mTick reposts itself while the view is
 * shown. updateAnimation cancels any pending tick before posting one, so visibility and attach
 * changes never start a second loop, and detaching stops it.
 */
package com.netease.mint.platform.view.mkloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中动画：一圈八个圆点，亮点沿顺时针转动；只在可见且已显示在窗口上时刷新。
 */
public class MKLoader extends View {
    private static final int DOTS = 8;
    private static final long FRAME_DELAY = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mStep = 0;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mStep = (mStep + 1) % DOTS;
            invalidate();
            if (isShown()) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public MKLoader(Context context) {
        super(context);
    }

    public MKLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 36 dp, e.g. 72 px at density 2.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Dot radius is a sixth of half the smaller side, and the ring sits one dot radius inside,
        // so the dots reach the edge without clipping. A 72 px view gives cx 36, dot radius 6 and
        // ring radius 30.
        float dotRadius = Math.min(cx, cy) / 6f;
        float ringRadius = Math.min(cx, cy) - dotRadius;
        for (int i = 0; i < DOTS; i++) {
            // Angle 0 is at the top, and sin for x with minus cos for y makes the dots run
            // clockwise.
            double angle = 2 * Math.PI * i / DOTS;
            int distance = (mStep - i + DOTS) % DOTS;
            // 200 / 8 is 25 in integer math, so alpha falls from 255 for the lit dot to 80 for the
            // dot seven steps behind.
            int alpha = 255 - distance * (200 / DOTS);
            mPaint.setColor(0xFF4ACEF9);
            mPaint.setAlpha(alpha);
            canvas.drawCircle(cx + (float) (ringRadius * Math.sin(angle)), cy - (float) (ringRadius * Math.cos(angle)),
                    dotRadius, mPaint);
        }
    }

    private void updateAnimation() {
        removeCallbacks(mTick);
        if (isShown()) {
            postDelayed(mTick, FRAME_DELAY);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
