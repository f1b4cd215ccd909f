/*
 * Callback for reporting a new height for the item at a given position.
 */
package com.netease.mint.mvp.userpage.listener;

public interface ChangeHeightListener {
    void changeData(int pos, int height);
}
