/*
 * Draws a half-transparent grey rectangle with blurred edges over the view. The paint is set up
 * only in the attribute-set constructor, so a BlurView created in code with only a Context draws
 * with a default Paint.
 */
package com.netease.mint.mvp.shortvideo.widget.blur;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class BlurView extends View {

    private Paint mPaint = new Paint();

    private RectF mRectF = new RectF();

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Alpha 0x80 is about half opacity, over a mid grey.
        mPaint.setColor(0x80A0A0A0);
        // Blur radius 25 px; NORMAL blurs both inside and outside the rectangle's edge.
        mPaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mRectF.set(0, 0, getRight(), getBottom());

        canvas.drawRect(mRectF, mPaint);
    }
}
