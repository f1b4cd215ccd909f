/*
 * Callbacks for loading an image and for the start and end of an animation.
 */
package com.netease.mint.platform.ui.previewgift;

public interface OnAnimationListener {
    /**
     * Image  加载
     */
    void onDrawableLoaded(Object drawable);


    void onAnimationStart();


    void onAnimationEnd();
}
