/*
 * Callbacks through which PtrFrameLayout tells header views about status changes and every offset
 * change.
 */
package com.netease.mint.component.ui.ptr;

import com.netease.mint.component.ui.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新头部的界面回调
 */
public interface PtrUIHandler {

    /**
     * 回到初始位置
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * 开始下拉
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * status is one of the PtrFrameLayout status bytes; isUnderTouch is false during the release
     * animation.
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
