/*
 * An ItemTouchHelper subclass that only adds closeOpened, which does nothing.
 */
package com.netease.mint.im.view.swipe;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 列表行侧滑：行滑出后即被移除，不会停在打开状态
 */
public class ItemTouchHelperExtension extends ItemTouchHelper {

    public ItemTouchHelperExtension(Callback callback) {
        super(callback);
    }

    /**
     * 关闭停在打开状态的行（滑动总是滑到底移除，没有停住的行）
     */
    public void closeOpened() {
    }
}
