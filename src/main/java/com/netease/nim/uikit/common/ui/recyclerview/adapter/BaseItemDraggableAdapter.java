/*
 * Adds swipe state on top of BaseQuickAdapter. ItemDragAndSwipeCallback calls the on* methods here
 * as the touch helper reports each swipe phase. Each method turns the adapter position into a data
 * index by subtracting the header, then forwards it to the OnItemSwipeListener when one is set.
 * Rows can only move after enableSwipeItem, because getMovementFlags checks isItemSwipeEnable.
 * swipeClosing is true between a swipe's start and its clear.
 */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

import com.netease.mint.im.view.swipe.ItemTouchHelperExtension;
import com.netease.nim.uikit.common.ui.recyclerview.listener.OnItemSwipeListener;

import java.util.List;

/**
 * 可侧滑（删除）行的适配器；侧滑由 {@link ItemTouchHelperExtension} 驱动，结果交给 {@link OnItemSwipeListener}
 */
public abstract class BaseItemDraggableAdapter extends BaseQuickAdapter {

    private ItemTouchHelperExtension itemTouchHelper;
    private OnItemSwipeListener onItemSwipeListener;
    /**
     * Stays false until enableSwipeItem is called; nothing in this class sets it back to false.
     */
    private boolean itemSwipeEnabled;
    private boolean swipeClosing;

    public BaseItemDraggableAdapter(RecyclerView recyclerView, List data) {
        super(recyclerView, data);
    }

    public void enableSwipeItem(ItemTouchHelperExtension itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
        this.itemSwipeEnabled = true;
    }

    public ItemTouchHelperExtension getItemTouchHelper() {
        return itemTouchHelper;
    }

    public boolean isItemSwipeEnable() {
        return itemSwipeEnabled;
    }

    public void setOnItemSwipeListener(OnItemSwipeListener listener) {
        this.onItemSwipeListener = listener;
    }

    /**
     * 有一行正在滑动（手指已抬起、行还没复位或移除）时为 true
     */
    public boolean isSwipeClosing() {
        return swipeClosing;
    }

    /**
     * Adapter position minus header count: with a header, adapter position 3 is data index 2. A
     * holder that is no longer bound reports -1, which gives a negative index here.
     */
    private int dataPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition() - getHeaderLayoutCount();
    }

    /**
     * getHeaderLayoutCount is 0 or 1, so with a header only adapter position 0 matches; with no
     * header, every bound row gives false.
     */
    public boolean isHeader(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition() < getHeaderLayoutCount();
    }

    public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder) {
        // Set before the listener is called, so the listener already sees isSwipeClosing() as
        // true.
        swipeClosing = true;
        if (onItemSwipeListener != null) {
            onItemSwipeListener.onItemSwipeStart(viewHolder, dataPosition(viewHolder));
        }
    }

    public void onItemSwipeClear(RecyclerView.ViewHolder viewHolder) {
        swipeClosing = false;
        if (onItemSwipeListener != null) {
            onItemSwipeListener.clearView(viewHolder, dataPosition(viewHolder));
        }
    }

    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        int position = dataPosition(viewHolder);
        // Only this callback checks the index against mData, so a stale or header position never
        // reaches onItemSwiped; start and clear forward the index unchecked.
        if (onItemSwipeListener != null && position >= 0 && position < mData.size()) {
            onItemSwipeListener.onItemSwiped(viewHolder, position);
        }
    }

    public void onItemSwiping(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
        if (onItemSwipeListener != null) {
            onItemSwipeListener.onItemSwipeMoving(canvas, viewHolder, dX, dY, isCurrentlyActive);
        }
    }
}
