/*
 * Bridges the support library's ItemTouchHelper to BaseItemDraggableAdapter. It decides for each
 * row whether a swipe is allowed, then relays the select, swipe, clear and draw phases to the
 * adapter. The adapter updates its swipeClosing flag and converts positions before anything
 * reaches the listener. Reordering is off: no drag flags are set and onMove returns false.
 */
package com.netease.nim.uikit.common.ui.recyclerview.callback;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseItemDraggableAdapter;

/**
 * 把 ItemTouchHelper 的侧滑事件交给 {@link BaseItemDraggableAdapter}；行只能向左滑，头部不能滑
 */
public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {

    private final BaseItemDraggableAdapter adapter;

    public ItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero flags turn off both drag and swipe for that row, so the header never moves, and no
        // row moves until enableSwipeItem has been called.
        if (!adapter.isItemSwipeEnable() || adapter.isHeader(viewHolder)) {
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // onSelectedChanged is also called with a null holder, so a swipe start is counted only
        // for a non-null holder entering the swipe state.
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            adapter.onItemSwipeStart(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Calls super first, then resets the adapter's swipeClosing flag and informs the listener
        // with the row's data index.
        adapter.onItemSwipeClear(viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemSwiped(viewHolder);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Only swipe-state frames are forwarded, after super has drawn the default translation,
        // with dX and dY passed through unchanged.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            adapter.onItemSwiping(c, viewHolder, dX, dY, isCurrentlyActive);
        }
    }
}
