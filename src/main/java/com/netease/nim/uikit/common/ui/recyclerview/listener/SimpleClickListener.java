/*
 * Detects taps and long presses on list rows by feeding every intercepted touch event to a
 * GestureDetector, created when a new RecyclerView is first seen. On each down it resets the tap
 * flag and calls closeDeleteItem. The detector's callbacks find the touched child, turn it into a
 * data index and call onItemClick or onItemLongClick. When a tap was recognised, the up event that
 * follows is intercepted.
 */
package com.netease.nim.uikit.common.ui.recyclerview.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;

/**
 * 识别列表行的轻触和长按（头部除外），position 为数据下标；按下时先调用 {@link #closeDeleteItem()}。
 * 识别出轻触后拦截抬起事件，行自身不再收到点击。
 */
public abstract class SimpleClickListener<T extends BaseQuickAdapter> implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;
    /**
     * True from a recognised single tap until the next down event; it decides whether the up event
     * is intercepted.
     */
    private boolean tapped;

    public abstract void onItemClick(T adapter, View view, int position);

    public abstract void onItemLongClick(T adapter, View view, int position);

    public abstract void onItemChildClick(T adapter, View view, int position);

    public abstract void onItemChildLongClick(T adapter, View view, int position);

    /**
     * 关闭侧滑打开的行
     */
    public void closeDeleteItem() {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector is rebuilt when a different list is seen, so its context and the list used
        // by dispatch always belong together.
        if (recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    tapped = dispatch(event, false);
                    return tapped;
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    // Its return value is dropped, so a long press never sets tapped and its up
                    // event is not intercepted.
                    dispatch(event, true);
                }
            });
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Reset before the detector sees the down, so a tap from an earlier gesture cannot
            // cause this gesture's up to be intercepted.
            tapped = false;
            closeDeleteItem();
        }
        gestureDetector.onTouchEvent(e);
        // onSingleTapUp runs while the detector handles the up event, so tapped is already up to
        // date when this line checks it.
        return e.getActionMasked() == MotionEvent.ACTION_UP && tapped;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @SuppressWarnings("unchecked")
    private boolean dispatch(MotionEvent event, boolean longPress) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // A touch between rows, or on a list whose adapter is not a BaseQuickAdapter, is not
        // consumed, and tapped stays false.
        if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return false;
        }
        T adapter = (T) recyclerView.getAdapter();
        // Subtracting the header turns adapter position 1 into data index 0 when a header exists;
        // the header itself gives -1 and is ignored below.
        int position = recyclerView.getChildAdapterPosition(child) - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= adapter.getData().size()) {
            return false;
        }
        if (longPress) {
            onItemLongClick(adapter, child, position);
        } else {
            onItemClick(adapter, child, position);
        }
        return true;
    }
}
