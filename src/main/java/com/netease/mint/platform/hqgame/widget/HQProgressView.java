/*
 * A horizontal progress bar that draws a full-size rounded rectangle filled with a colour
 * gradient, clipped to the share of the width given by progress over max. Because only the clip
 * changes with progress, the gradient stays fixed while the visible part grows. Colours, progress
 * and max come from XML attributes or setters. The gradient shader is cached and rebuilt in onDraw
 * after a size or colour change.
 */
package com.netease.mint.platform.hqgame.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.netease.mint.platform.R;

public class HQProgressView extends View {
    /**
     * Defaults used only when no attribute set is given; from XML, a missing progress attribute
     * gives 0 instead of 50.
     */
    private int max = 100;
    private int progress = 50;


    private Paint mPaint = new Paint();
    private RectF mRect = new RectF();
    private int startColor =  0xFFFFFFFF;
    private int endColor =  0xFF000000;
    public static final int DEFAULT_START_COLOR =  0xFFFFFFFF;
    public static final int DEFAULT_END_COLOR =  0xFF000000;
    LinearGradient gradientShader;

    public HQProgressView(Context context) {
        super(context);
        init(context,null);
    }

    public HQProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public HQProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        mPaint.setAntiAlias(true);
        if(attributeSet != null){
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.HQProgressView);

            startColor = typedArray.getColor(R.styleable.HQProgressView_startColor, DEFAULT_START_COLOR);
            endColor = typedArray.getColor(R.styleable.HQProgressView_endColor, DEFAULT_END_COLOR);
            this.progress = typedArray.getInt(R.styleable.HQProgressView_progress,0);
            this.max = typedArray.getInt(R.styleable.HQProgressView_max,100);
            typedArray.recycle();
        }
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stores the value without calling invalidate, unlike the colour setters, so it shows on the
     * next draw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStartColor() {
        return startColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        gradientShader = null;
        invalidate();
    }

    public int getEndColor() {
        return endColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        gradientShader = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradientShader = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float realWidth;
        // Example: progress 30, max 120 and width 400 give 100 px. A max of 0 with positive
        // progress is caught by progress > max before the division.
        if(progress <= 0){
            realWidth = 0;
        }else if(progress > max){
            realWidth = getWidth();
        }else{
            realWidth = (1.0f * progress / max * getWidth());
        }
        // Clipping before drawing keeps the left corners rounded and cuts the right end of the
        // filled part straight.
        canvas.clipRect(0,0, realWidth, getHeight());

        // The shader is built from the current size and is reset by the colour setters and by
        // size changes.
        if(gradientShader == null){
            // Runs diagonally from the top-left to the bottom-right corner across the full view,
            // not just the filled part.
            gradientShader = new LinearGradient(0, 0, getWidth(), getHeight(),
                    startColor, endColor, Shader.TileMode.CLAMP);
            mPaint.setShader(gradientShader);
        }

        mRect.set(0,0,getWidth(),getHeight());
        // A radius of half the height gives semicircular ends.
        canvas.drawRoundRect(mRect,getHeight()/2,getHeight()/2, mPaint);
    }
}
