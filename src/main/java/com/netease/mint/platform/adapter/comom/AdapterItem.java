/*
 * Defines one row's logic apart from the adapter: a layout id, one-time view binding and setup,
 * data for each position, and attach and detach callbacks.
 */
package com.netease.mint.platform.adapter.comom;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * 适配器中的每一个 Item
 *
 * 从主体的 adapter 中分离出来，做到职责单一，单独处理item的逻辑
 */
public interface AdapterItem<T> {
    /**
     * @return 布局ID
     */
    @LayoutRes
    int getLayoutResId();

    /**
     * 绑定视图
     */
    void bindViews(View view);

    /**
     * 设置视图
     */
    void setViews();

    /**
     * 处理数据
     */
    void handleData(T t, int position);

    void onViewAttachedToWindow(T t, int position);

    void onViewDetachedFromWindow(T t, int position);
}
