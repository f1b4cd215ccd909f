/*
 * Contract for screens that switch among content, empty, error and abnormal states.
 */
package com.netease.mint.component.ui.view.base;

public interface IEmptyView {
    void showContent();
    void showEmptyView();
    void showErrorView();
    void showAbnormalView();
}
