/*
 * Clips the children to a rectangle whose top two corners are rounded, rebuilding the path from
 * the current size on every draw.
 */
package com.netease.mint.platform.view.rc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 圆角 RelativeLayout：按左上、右上两个角的半径（px）裁剪内容。
 */
public class RCRelativeLayout extends RelativeLayout {
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mTopLeftRadius;
    private float mTopRightRadius;

    public RCRelativeLayout(Context context) {
        super(context);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTopLeftRadius(int radius) {
        mTopLeftRadius = radius;
        invalidate();
    }

    public void setTopRightRadius(int radius) {
        mTopRightRadius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        // The array holds pairs of x and y radii in Path order: top-left, top-right, bottom-right,
        // bottom-left. The bottom corners therefore stay square.
        mClipPath.addRoundRect(mRect, new float[]{mTopLeftRadius, mTopLeftRadius, mTopRightRadius, mTopRightRadius,
                0, 0, 0, 0}, Path.Direction.CW);
        // Only children drawn through dispatchDraw are clipped; the layout's own background is
        // drawn before this. save and restore keep the clip from leaking into later drawing.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
