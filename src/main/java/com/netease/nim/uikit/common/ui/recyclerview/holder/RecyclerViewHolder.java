/*
 * Base for per-row binding logic: it keeps the adapter passed at construction and receives each
 * bind through convert, with the data index rather than the adapter position.
 */
package com.netease.nim.uikit.common.ui.recyclerview.holder;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;

/**
 * 一种行的绑定逻辑。子类由适配器按 addItemType 登记的类用（适配器）构造器反射创建，每行一个。
 */
public abstract class RecyclerViewHolder<T> {

    protected final BaseQuickAdapter adapter;

    public RecyclerViewHolder(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public abstract void convert(BaseViewHolder holder, T data, int position);
}
