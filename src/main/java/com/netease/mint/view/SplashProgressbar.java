/*
 * Draws a square, ring-shaped progress indicator that animates itself from the time start() is
 * called. start() raises the running flag and records the start time. Each onDraw then paints a
 * side ring, a filled background disc and a gradient arc, stores the elapsed milliseconds as the
 * new progress and asks for another frame. The loop ends once progress reaches mMax or the view is
 * detached. While the flag is down nothing is painted.
 */
package com.netease.mint.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.netease.mint.R;

public class SplashProgressbar extends View {

    /**
     * While running, onDraw overwrites mProgress with elapsed milliseconds, so mMax works as the
     * sweep duration in ms; for example 3000 gives a three-second ring.
     */
    private int mMax;   //最大进度
    private int mProgress;  //当前进度
    private int mBgColor;   //背景色
    private int mSideColor;
    private int mStartColor;    //开始色
    private int mEndColor;  //终止色
    private Paint mStrokePaint = new Paint();   //画笔
    private Paint mBgPaint = new Paint();   //背景填充画笔
    private Paint mSidePaint = new Paint();
    private LinearGradient mGradient;   //渐变色
    private RectF mOval = new RectF();  //画圆所在的距形区域
    private RectF mBgOval = new RectF();

    public SplashProgressbar(Context context) {
        this(context, null);
    }

    public SplashProgressbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashProgressbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private int strokeWidth;

    private void init(Context context, AttributeSet attrs) {

        // Without attrs every field stays at its Java default of zero, including mMax, strokeWidth
        // and all colors.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SplashProgressbar);
            mMax = typedArray.getInteger(R.styleable.SplashProgressbar_splashMax, 100);
            mProgress = typedArray.getInteger(R.styleable.SplashProgressbar_splashProgress, 0);
            // getDimension returns pixels; the default of 10.0 means 10 px, not dp, and the cast
            // drops any fraction.
            strokeWidth = (int) typedArray.getDimension(R.styleable.SplashProgressbar_splashStrokeWidth, 10.0f);
            mBgColor = typedArray.getColor(R.styleable.SplashProgressbar_splashBgColor, Color.TRANSPARENT);
            mSideColor = typedArray.getColor(R.styleable.SplashProgressbar_splashSideColor, Color.TRANSPARENT);
            mStartColor = typedArray.getColor(R.styleable.SplashProgressbar_splashStartColor, Color.WHITE);
            mEndColor = typedArray.getColor(R.styleable.SplashProgressbar_splashEndColor, Color.WHITE);
            typedArray.recycle();
        }
        mStrokePaint = new Paint();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(strokeWidth);
        mStrokePaint.setAntiAlias(true);

        mBgPaint = new Paint();
        mBgPaint.setColor(mBgColor);
        mBgPaint.setAntiAlias(true);

        mSidePaint = new Paint();
        mSidePaint.setStyle(Paint.Style.STROKE);
        mSidePaint.setStrokeWidth(strokeWidth);
        mSidePaint.setColor(mSideColor);
        mSidePaint.setAntiAlias(true);
    }

    /**
     * No invalidate here, so the new maximum only takes effect on the next frame that is drawn
     * anyway.
     */
    public void setMax(int max) {
        mMax=max;
    }

    /**
     * The value is drawn only if running is true, and the running onDraw then replaces it with
     * elapsed time, so it lasts a single frame.
     */
    public void setProgress(int progress) {
        mProgress = progress;

        invalidate();
    }

    private static final int DEFAULT_SIZE = 50;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Always measures square: both exact takes the larger side (200x300 gives 300x300), one
        // exact side is copied to the other, and no exact side falls back to DEFAULT_SIZE raw
        // pixels.
        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            int specSize = Math.max(widthSpecSize, heightSpecSize);
            setMeasuredDimension(specSize, specSize);
        } else if (widthSpecMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSpecSize, widthSpecSize);
        } else if (heightSpecMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(heightSpecSize, heightSpecSize);
        } else {
            setMeasuredDimension(DEFAULT_SIZE, DEFAULT_SIZE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The gradient runs diagonally from the inset top-left to the inset bottom-right and is
        // only rebuilt on a size change, so the colors read in init are the ones used.
        mGradient = new LinearGradient(strokeWidth, strokeWidth,
                getWidth() - strokeWidth,
                getHeight() - strokeWidth,
                mStartColor, mEndColor, Shader.TileMode.CLAMP);
    }

    /**
     * invalidate only schedules a draw, so on the UI thread startTime is set before the first
     * onDraw reads it.
     */
    public void start() {
        running = true;
        mProgress = 0;
        invalidate();
        startTime = System.currentTimeMillis();
    }

    boolean running;
    long startTime;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag stops the self-invalidating draw loop once the view leaves the window.
        running = false;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (running) {
            super.onDraw(canvas);

            mStrokePaint.setShader(mGradient);
            // Float division gives the completed fraction; with mMax 3000 and mProgress 750, rate
            // is 0.25.
            float rate = mProgress * 1.0f / mMax;

            // Inset by half the stroke so the stroke stays inside the bounds; getWidth is used for
            // both axes because onMeasure keeps the view square. Integer division turns a 7 px
            // stroke into a 3 px inset.
            mOval.set(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getWidth() - strokeWidth / 2);
            // Inset by the full stroke so the background disc sits inside the ring.
            mBgOval.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getWidth() - strokeWidth);

            // 0.25 becomes a 90 degree sweep.
            int angle = (int) (360 * rate);
            // Painted in order: side ring, background disc, then the gradient arc on top, starting
            // at 270 degrees (twelve o'clock) and going clockwise.
            canvas.drawArc(mOval, 0, 360, true, mSidePaint);
            canvas.drawArc(mBgOval, 0, 360, true, mBgPaint);
            canvas.drawArc(mOval, 270, angle, false, mStrokePaint);
            // Reaching the maximum clears the flag without invalidating, so the last full ring
            // stays until the next redraw, which paints nothing.
            if (rate >= 1) {
                running = false;
            } else {
                // Progress becomes milliseconds since start(), and invalidate requests the next
                // frame.
                mProgress = (int) (System.currentTimeMillis() - startTime);
                invalidate();
            }
        }
    }

}
