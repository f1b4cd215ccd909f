package com.netease.mint.platform.view.clearscreen;

/**
 * 清屏手势的结果回调。
 */
public interface IClearEvent {

    /**
     * 向右滑动，绑定的控件已全部移出屏幕。
     */
    void onClearEnd();

    /**
     * 清屏后向左滑动，控件已回到原位。
     */
    void onRecovery();

    /**
     * 未清屏时向左滑动（与清屏相反的方向）。
     */
    void onScrollReverse();
}
