/*
 * Lets a caller switch a view's loading indicator on and off.
 */
package com.netease.mint.platform.mvp.hqgame.views;

public interface ILoadingView {
    void showLoading();     // 显示loading状态

    void hideLoading();     // 隐藏loading状态
}
