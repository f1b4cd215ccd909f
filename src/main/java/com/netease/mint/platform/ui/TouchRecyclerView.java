/*
 * Decides for each gesture whether the enclosing container may take over a drag.
 * dispatchTouchEvent runs before any intercept check, so it records the down point and blocks the
 * parent at once. Once the finger passes the touch slop, it picks the dominant axis and keeps the
 * parent blocked only while the list can still scroll that way. The end of the gesture releases
 * the parent again.
 */
package com.netease.mint.platform.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * 嵌在可滑动容器（上下切换直播间、左右清屏）里的列表：手指拖动的方向上列表自己还能滚动时，
 * 不让父容器拦截这次滑动；滚到头了再交给父容器。
 */
public class TouchRecyclerView extends RecyclerView {
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public TouchRecyclerView(Context context) {
        this(context, null);
    }

    public TouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    // Blocking at once keeps the parent from grabbing the gesture before the
                    // direction is known.
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                        boolean canScroll;
                        if (Math.abs(dy) >= Math.abs(dx)) {
                            // A finger moving down moves content toward its start, hence -1, and
                            // ties go to the vertical axis. For example, dx 10 and dy 40 at the
                            // top of the list gives false, so the parent may page.
                            canScroll = canScrollVertically(dy > 0 ? -1 : 1);
                        } else {
                            canScroll = canScrollHorizontally(dx > 0 ? -1 : 1);
                        }
                        parent.requestDisallowInterceptTouchEvent(canScroll);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
