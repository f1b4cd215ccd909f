/*
 * RecyclerView row that pairs the inflated item view with the RecyclerViewHolder set by
 * BaseQuickAdapter; the header row gets none, so getHolder returns null for it.
 */
package com.netease.nim.uikit.common.ui.recyclerview.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的行；行的绑定逻辑在它持有的 {@link RecyclerViewHolder} 里
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    RecyclerViewHolder holder;

    public BaseViewHolder(View view) {
        super(view);
    }

    public View getConvertView() {
        return itemView;
    }

    public RecyclerViewHolder getHolder() {
        return holder;
    }

    public void setHolder(RecyclerViewHolder holder) {
        this.holder = holder;
    }
}
