/*
 * Base type for each drawable piece of an animation. Subclasses paint in onDraw and report
 * progress through animationEnd. A configuration change is routed to the portrait or landscape
 * hook.
 */
package com.netease.mint.platform.view.surfacedanmu.drawview;

import android.content.res.Configuration;
import android.graphics.Canvas;

public abstract class ADrawView {

    /**
     * It starts as true, so a view that has never been drawn counts as finished. Drawing
     * subclasses set it to false while they run.
     */
    public boolean animationEnd = true;

    /**
     * 动画是否结束
     */
    public boolean isAnimationEnd() {
        return animationEnd;
    }

    public abstract void onDraw(Canvas canvas);

    public void onConfigurationChanged(Configuration newConfig) {
        // Every value other than portrait, including undefined, takes the landscape path.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            adjustForPortrait();
        } else {
            adjustForLandscape();
        }
    }

    protected abstract void adjustForPortrait();

    protected abstract void adjustForLandscape();

}
