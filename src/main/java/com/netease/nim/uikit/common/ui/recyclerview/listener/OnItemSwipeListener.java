/*
 * Callbacks that BaseItemDraggableAdapter forwards while a row is swiped; only the position passed
 * to onItemSwiped is checked against the data list, and onItemSwipeMoving gets no position.
 */
package com.netease.nim.uikit.common.ui.recyclerview.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

/**
 * 行侧滑的各阶段；pos 为数据下标（不含头部）
 */
public interface OnItemSwipeListener {
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    void clearView(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
