/*
 * Animates a view's layout width by rewriting its width on each animation frame and requesting a
 * new layout.
 */
package com.meicam.wangyi.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows (or shrinks) a view's width from one value to another.
 */
public class ViewSizeChangeAnimation extends Animation {
    private final View mView;
    private final int mFromWidth;
    private final int mToWidth;

    public ViewSizeChangeAnimation(View view, int fromWidth, int toWidth) {
        mView = view;
        mFromWidth = fromWidth;
        mToWidth = toWidth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // Linear step from fromWidth toward toWidth; e.g. 100 to 300 at interpolatedTime 0.25
        // gives 100 + 200 × 0.25 = 150 px.
        params.width = (int) (mFromWidth + (mToWidth - mFromWidth) * interpolatedTime);
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Returns true because every frame changes the view's size.
        return true;
    }
}
