/*
 * Callback contract with one no-argument method that asks its implementer to refresh its view.
 */
package com.netease.mint.mvp.userpage;

public interface HeadZoomRefresh {
    void refreshView();
}
