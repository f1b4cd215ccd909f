/*
 * Defines one row kind: its layout, whether it matches an item, and binding.
 */
package com.netease.mint.platform.adapter.base;

/**
 * 多布局支持：一个实体对应一个布局。或在此做区分
 * 相当于 多个继承自 AdapterItem 的区别。
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

}
