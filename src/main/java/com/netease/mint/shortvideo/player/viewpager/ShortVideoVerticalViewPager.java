/*
 * Vertical pager for short videos that will not take over a vertical drag once that drag points
 * past an edge the host has closed with setCanScrollOnTop or setCanScrollOnBottom. The intercept
 * path and the touch path each keep their own last-move point and blocked flag, so each judges the
 * gesture separately; both flags are reset on ACTION_DOWN in the intercept path. When a blocked
 * drag is released, the inherited springBack runs after a short delay on a Handler. That pending
 * call is dropped when a new gesture starts or the view is detached. With setScrollable(false)
 * both paths return false, although the down event still reaches the parent's intercept logic.
 */
package com.netease.mint.shortvideo.player.viewpager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.netease.mint.platform.log.MintSimpleLog;
import com.netease.mint.platform.ui.viewpager.YViewPager;

public class ShortVideoVerticalViewPager extends YViewPager{

    private static final String TAG = "ShortVideoVerticalViewPager";

    private int mDownX;
    private int mDownY;
    private int mMoveX;
    private int mMoveY;
    /**
     * System touch slop in pixels; a vertical step must be larger than this before the edge check
     * runs.
     */
    private int mSlop;//边界值
    /**
     * Set during ACTION_MOVE when a vertical step points past a closed edge; while it is true the
     * intercept path returns false, and ACTION_UP schedules springBack.
     */
    private boolean intercepted = false;//是否拦截滑动事件

    /**
     * Separate copies for onTouchEventInner, so the touch path's decision does not change the
     * intercept path's state.
     */
    private int mDownX4Touch;
    private int mDownY4Touch;
    private int mMoveX4Touch;
    private int mMoveY4Touch;
    private boolean intercepted4Touch = false;//是否拦截滑动事件

    private boolean isScrollable = true;
    private boolean canScrollOnTop = true;
    private boolean canScrollOnBottom  = true;

    /**
     * Created on the constructing thread's Looper and used only to delay springBack.
     */
    private Handler mHandler = new Handler();

    public ShortVideoVerticalViewPager(Context context) {
        super(context);
        init(context);
    }

    public ShortVideoVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return onTouchEventInner(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return onInterceptTouchEventInner(ev);
    }

    private boolean onInterceptTouchEventInner(MotionEvent event) {

        boolean result = true;

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                intercepted = false;
                mDownX = mMoveX = (int) event.getX();
                mDownY = mMoveY = (int) event.getY();

                intercepted4Touch = false;
                mDownX4Touch = mMoveX4Touch = (int) event.getX();
                mDownY4Touch = mMoveY4Touch = (int) event.getY();

                // A new gesture cancels any springBack still pending from the previous one.
                clear();

                MintSimpleLog.iTag(TAG,String.format("ACTION_DOWN,intercepted=%b,canScrollOnTop=%b,canScrollOnBottom=%b"
                        ,intercepted,canScrollOnTop,canScrollOnBottom));
                break;

            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // mMoveY is updated on every move, so this compares against the previous event
                // rather than the down point: each single step must exceed the slop and be more
                // vertical than horizontal, or the earlier decision stands. Example with a slop of
                // 16: moving from y=500 to y=480 with x unchanged is a step of -20, a finger
                // moving up, which is blocked if canScrollOnBottom is false.
                if (Math.abs(y - mMoveY) > mSlop && Math.abs(y - mMoveY) > Math.abs(x - mMoveX)) {
                    if (y - mMoveY < 0) {//手指上滑
                        if (!canScrollOnBottom) {//已经触底
                            intercepted = true;
                        } else {//还没触底
                            intercepted = false;
                        }
                    } else if (y - mMoveY > 0) {//手指下滑
                        if (!canScrollOnTop) {//已经触顶
                            intercepted = true;
                        } else {//还没触顶
                            intercepted = false;
                        }
                    }
                }
                mMoveX = x;
                mMoveY = y;
                break;

            case MotionEvent.ACTION_UP:

                MintSimpleLog.iTag(TAG,String.format("ACTION_UP,intercepted=%b,canScrollOnTop=%b,canScrollOnBottom=%b"
                        ,intercepted,canScrollOnTop,canScrollOnBottom));

                // springBack runs 100 ms later on the Handler, after this event has returned;
                // clear() on the next ACTION_DOWN or on detach removes it if it has not run yet.
                if (intercepted) {//只有拦截时才延迟执行后续操作
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            springBack();
                        }
                    };
                    mHandler.postDelayed(runnable,100);
                }
                break;
            default:

                MintSimpleLog.iTag(TAG,String.format("ACTION_DEFAULT"));
                break;
        }

        // Returning false while blocked leaves the events with the child instead of starting a
        // page drag.
        if (!intercepted) {
            // On ACTION_DOWN the parent still records the gesture start so it can intercept later
            // moves, but this view never intercepts the down event itself.
            if (action == MotionEvent.ACTION_DOWN) {
                super.onInterceptTouchEvent(event);
                result = false;
            } else {
                // When not blocked, intercept only if paging is enabled and the parent decides to.
                if (!isScrollable || !super.onInterceptTouchEvent(event)) {
                    result = false;
                }
            }
        } else {
            result = false;
        }
        return result;
    }


    private boolean onTouchEventInner(MotionEvent event) {

        boolean result = true;

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                MintSimpleLog.iTag(TAG,String.format("onTouchEvent ACTION_DOWN,intercepted4Touch=%b,canScrollOnTop=%b,canScrollOnBottom=%b"
                        ,intercepted4Touch,canScrollOnTop,canScrollOnBottom));

                break;

            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Unlike the intercept path, the reference point here moves only when a step
                // passes this check, so small steps add up until their total exceeds the slop.
                if (Math.abs(y - mMoveY4Touch) > mSlop && Math.abs(y - mMoveY4Touch) > Math.abs(x - mMoveX4Touch)) {
                    if (y - mMoveY4Touch < 0) {//手指上滑
                        if (!canScrollOnBottom) {//已经触底
                            intercepted4Touch = true;
                        } else {//还没触底
                            intercepted4Touch = false;
                        }
                    } else if (y - mMoveY4Touch > 0) {//手指下滑
                        if (!canScrollOnTop) {//已经触顶
                            intercepted4Touch = true;
                        } else {//还没触顶
                            intercepted4Touch = false;
                        }
                    }
                    mMoveX4Touch = x;
                    mMoveY4Touch = y;
                }
                break;

            case MotionEvent.ACTION_UP:
                MintSimpleLog.iTag(TAG,String.format("onTouchEvent ACTION_UP,intercepted4Touch=%b,canScrollOnTop=%b,canScrollOnBottom=%b"
                        ,intercepted4Touch,canScrollOnTop,canScrollOnBottom));
                break;
            default:
                MintSimpleLog.iTag(TAG,String.format("onTouchEvent ACTION_DEFAULT"));
                break;
        }

        // A blocked drag is handed to the parent as ACTION_CANCEL so it drops its own drag; the
        // event object itself is changed, and the method then reports the event as consumed.
        if (intercepted4Touch) {
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(event);
        } else {
            // Otherwise the parent handles paging, and the event counts as unconsumed when paging
            // is disabled or the parent declines it.
            if (!isScrollable || !super.onTouchEvent(event)) {
                result = false;
            }
        }

        return result;
    }


    @Override
    protected void onDetachedFromWindow() {
        // Removes any pending springBack before detaching so it does not run on a detached view.
        clear();
        super.onDetachedFromWindow();
    }

    private void clear() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }

    /**
     * Passing false blocks drags in which the finger moves down.
     */
    public void setCanScrollOnTop(boolean canScrollOnTop) {
        this.canScrollOnTop = canScrollOnTop;
    }

    /**
     * Passing false blocks drags in which the finger moves up.
     */
    public void setCanScrollOnBottom(boolean canScrollOnBottom) {
        this.canScrollOnBottom = canScrollOnBottom;
    }
}
