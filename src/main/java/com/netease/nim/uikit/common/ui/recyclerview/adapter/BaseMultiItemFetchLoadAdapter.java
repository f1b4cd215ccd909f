/*
 * Abstract subclass of BaseQuickAdapter that adds no behaviour; its constructor only passes the
 * list and data through.
 */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 消息列表用的多类型适配器（整段会话一次载入）
 */
public abstract class BaseMultiItemFetchLoadAdapter extends BaseQuickAdapter {

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List data) {
        super(recyclerView, data);
    }
}
