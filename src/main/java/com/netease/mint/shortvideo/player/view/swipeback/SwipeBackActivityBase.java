package com.netease.mint.shortvideo.player.view.swipeback;

/**
 * Implemented by activities that can be closed by a swipe gesture through a SwipeBackLayout.
 */
public interface SwipeBackActivityBase {
    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    SwipeBackLayout getSwipeBackLayout();

    /**
     * 滑动的时候，activity是否可以退出
     * @param enable
     */
    void setSwipeBackEnable(boolean enable);

    /**
     * 滑动finish Activity
     */
    void scrollToFinishActivity();
}
