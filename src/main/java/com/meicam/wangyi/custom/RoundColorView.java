/*
 * Draws two concentric discs, a white one filling the smaller side and the chosen colour on top of
 * it.
 */
package com.meicam.wangyi.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round spot of one colour with a white rim (the brush colour button).
 */
public class RoundColorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * White until setColor is called, so the spot starts as a plain white disc.
     */
    private int mColor = Color.WHITE;

    public RoundColorView(Context context) {
        super(context);
    }

    public RoundColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth(), getHeight()) / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
        mPaint.setColor(mColor);
        // The colour disc has 80% of the radius, leaving a rim of a fifth: a 40×40 view gives r
        // 20, a colour radius of 16 and a 4 px rim.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.8f, mPaint);
    }
}
