/*
 * An ImageView whose drawing is clipped to a circle centred in the view, with a diameter equal to
 * the shorter side.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形的 ImageView：内容裁成以控件中心为圆心、短边为直径的圆。
 */
public class RoundImageView extends ImageView {
    private final Path mClipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClipPath.reset();
        // The path is rebuilt on each draw so size changes are picked up. For example, 200×100
        // gives centre (100, 50) and radius 50.
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving and restoring keeps the clip confined to the image drawing and off anything drawn
        // on the canvas afterwards.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
