/*
 * Switches a page between its content and its error, abnormal, empty and loading states.
 */
package com.netease.mint.component.ui.base;

/**
 * 页面状态：内容、出错、异常、空、加载中
 */
public interface IStatusView {

    void showContentView();

    void showErrorView();

    void showAbnormalView();

    void showEmptyView();

    void showLoadingView();
}
