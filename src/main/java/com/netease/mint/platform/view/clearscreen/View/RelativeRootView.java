/*
 * Turns a mostly horizontal drag anywhere in this layout into onSlide calls carrying the total
 * distance from the finger-down point, then onSlideEnd on release, while other touches still reach
 * the children. onInterceptTouchEvent and onTouchEvent share mDownX, mDownY and mSliding: the
 * intercept path records the down point and, once a drag qualifies, takes over the gesture, so the
 * rest of it arrives in onTouchEvent already marked as sliding. Setting isInterceptTouchEvent
 * keeps every touch from the children.
 */
package com.netease.mint.platform.view.clearscreen.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 直播间/短视频页的根布局：识别横向滑动交给 OnSlideListener（清屏）。
 * isInterceptTouchEvent 为 true 时拦截全部触摸，手指抬起时回调 OnTouchActionUpListener。
 */
public class RelativeRootView extends RelativeLayout {
    public boolean isInterceptTouchEvent = false;

    private final int mTouchSlop;
    /**
     * -1 means unset; getRightSideX falls back to the current width for any value that is not
     * positive, so 0 also means use the width.
     */
    private int mRightSideX = -1;
    private float mDownX;
    private float mDownY;
    private boolean mSliding = false;
    private OnSlideListener mOnSlideListener;
    private OnTouchActionUpListener mOnTouchActionUpListener;

    public RelativeRootView(Context context) {
        this(context, null);
    }

    public RelativeRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 清屏时控件向右移动的距离（px），默认是本控件的宽度。
     */
    public void setRIGHT_SIDE_X(int rightSideX) {
        mRightSideX = rightSideX;
    }

    public int getRightSideX() {
        return mRightSideX > 0 ? mRightSideX : getWidth();
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mOnSlideListener = listener;
    }

    public void setOnTouchActionUpListener(OnTouchActionUpListener listener) {
        mOnTouchActionUpListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isInterceptTouchEvent) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // A drag counts once it passes the system touch slop and is more than twice as
                // wide as it is tall. For example, with a slop of 24 px, dx 30 and dy 10 qualifies
                // (30 > 24 and 30 > 20), but dx 30 and dy 20 does not (30 < 40). Without a slide
                // listener, drags are not intercepted here.
                if (mOnSlideListener != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
                    mSliding = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSliding = false;
                // Claiming the down when a listener is set makes the framework deliver the
                // following moves here when no child took the touch.
                return mOnSlideListener != null || isInterceptTouchEvent || super.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mSliding && mOnSlideListener != null && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY) * 2) {
                    mSliding = true;
                }
                if (mSliding && mOnSlideListener != null) {
                    // dx is measured from the down point, not from the previous move, so listeners
                    // get the total offset.
                    mOnSlideListener.onSlide(dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSliding && mOnSlideListener != null) {
                    mOnSlideListener.onSlideEnd(ev.getX() - mDownX);
                }
                mSliding = false;
                // actionUp fires only on a real lift, never on cancel, and always after
                // onSlideEnd.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOnTouchActionUpListener != null) {
                    mOnTouchActionUpListener.actionUp();
                }
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 横向滑动的距离（向右为正）。
     */
    public interface OnSlideListener {
        void onSlide(float dx);

        void onSlideEnd(float dx);
    }

    public interface OnTouchActionUpListener {
        void actionUp();
    }
}
