/*
 * Contract for screens that can show and hide a loading indicator.
 */
package com.netease.mint.component.ui.view.base;

public interface ILoading {
    void showLoading();
    void hideLoading();
}
