/*
 * A row whose first child fills the width and whose other children sit to its right as menu
 * buttons. Swiping left scrolls the whole layout horizontally to reveal them. Measuring sums the
 * menu children's widths into mMenuWidth, which bounds the scroll. A drag is detected in
 * onInterceptTouchEvent or onTouchEvent and follows the finger; on release the menu animates open
 * or shut. A static reference records the one open instance, so a touch on any other instance
 * closes it, and detaching clears it.
 */
package com.netease.mint.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单：第一个子 view 为内容（占满宽度），其余子 view 为依次排在右侧的菜单按钮。
 * 向左滑动超过菜单宽度一半松手即展开，否则收起；同一时间只有一个展开的菜单（getViewCache）
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Length of the open and close animations, in milliseconds.
     */
    private static final int DURATION = 200;

    /** 当前展开的菜单 */
    private static SwipeMenuLayout sViewCache;

    private final int mTouchSlop;
    /**
     * Total width of the visible menu children, recomputed on each measure. It is the maximum
     * scroll offset.
     */
    private int mMenuWidth;
    private float mDownX;
    private float mDownY;
    /**
     * Used for per-move deltas, while mDownX measures total travel from the down point.
     */
    private float mLastX;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Being clickable makes the layout consume the down event even when no child does, so it
        // keeps getting the gesture's moves in onTouchEvent.
        setClickable(true);
    }

    /**
     * 当前展开的菜单，没有时为 null
     */
    public static SwipeMenuLayout getViewCache() {
        return sViewCache;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec size whatever its mode. The content child is measured
        // at exactly this width, and menu children at their own unbounded width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
                mMenuWidth += child.getMeasuredWidth();
            }
            // Height is that of the tallest visible child, then resolved against the parent's
            // height spec.
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content keeps its measured height, and menu children are stretched to the
            // layout's full height. Children sit side by side from 0, so with a 1080 px width and
            // menus of 200 and 180, the menus start at 1080 and 1280.
            int height = i == 0 ? child.getMeasuredHeight() : getMeasuredHeight();
            child.layout(left, 0, left + child.getMeasuredWidth(), height);
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a new touch, another open instance is closed first; this touch still proceeds
        // normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && sViewCache != null && sViewCache != this) {
            sViewCache.smoothClose();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // A horizontal drag past the slop is intercepted, taking events from the children,
                // and parents are asked not to intercept for the rest of the gesture.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 展开时点击内容区域只收起菜单
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothClose();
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
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is the change since the last move. The scroll moves opposite to the finger
                // and is clamped to 0..mMenuWidth: at scroll 100, a finger moving 30 px left gives
                // 130.
                float dx = ev.getX() - mLastX;
                mLastX = ev.getX();
                // A drag can also start here when events come straight to onTouchEvent because no
                // child took the down event.
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    int x = (int) Math.max(0, Math.min(mMenuWidth, getScrollX() - dx));
                    scrollTo(x, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // A release past half the menu width opens the menu; otherwise it closes. With
                    // a 380 px menu, scroll 200 opens; scroll 190 closes, because 190 > 190 is
                    // false.
                    if (getScrollX() > mMenuWidth / 2) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothExpand() {
        // Set before the animation, so other instances see this one as open right away.
        sViewCache = this;
        animateTo(mMenuWidth);
    }

    /**
     * 收起菜单
     */
    public void smoothClose() {
        // The static reference is cleared only when it is this instance. Closing an instance that
        // is not open still animates it to 0.
        if (sViewCache == this) {
            sViewCache = null;
        }
        animateTo(0);
    }

    private void animateTo(int x) {
        // Cancels any running animation so two animators do not fight. The new one starts from the
        // current scroll, so reversing mid-way has no jump.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the static reference, stops the animation and resets the scroll, so the view
        // starts closed if it is attached again.
        if (sViewCache == this) {
            sViewCache = null;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
