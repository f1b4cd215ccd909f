package com.netease.mint.component.ui.ptr;

import android.view.View;

/**
 * 下拉刷新的业务回调
 */
public interface PtrHandler {

    /**
     * 是否可以开始下拉
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * 松手后开始刷新
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
