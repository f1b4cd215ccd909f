/*
 * Reuses ViewPager's horizontal paging for vertical paging by remapping touches and page
 * positions. In vertical mode each touch is scaled into swapped coordinates before the superclass
 * sees it and swapped back afterwards. VerticalPageTransformer cancels the horizontal page offset
 * and applies it on Y instead. The optional springback runs ahead of paging in onTouchEvent: at
 * the first or last page an outward drag moves the whole view by a third of the distance, then
 * animates it back on release.
 */
package com.netease.mint.platform.ui.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可以横向或纵向翻页的 ViewPager（setDirection：0 纵向，1 横向）。纵向时把触摸坐标的 x、y 对调交给 ViewPager，
 * 再用 PageTransformer 把页面从横排摆成竖排。setSetSpringback(true) 时，在第一页继续下拉或最后一页继续上拉，
 * 整个控件跟手移动一小段，松手后弹回。
 */
public class YViewPager extends ViewPager {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private int mDirection = HORIZONTAL;
    private boolean mSpringback = false;
    /**
     * True while an outward drag at an edge is moving the view, so the release knows to spring
     * back.
     */
    private boolean mSpringing = false;
    private float mSpringDown;

    public YViewPager(Context context) {
        super(context);
    }

    public YViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(int direction) {
        mDirection = direction;
        if (direction == VERTICAL) {
            setPageTransformer(false, new VerticalPageTransformer());
        } else {
            // Switching back to horizontal removes the transformer and clears the translations it
            // left on pages already laid out.
            setPageTransformer(false, null);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.setTranslationX(0);
                child.setTranslationY(0);
            }
        }
    }

    public void setSetSpringback(boolean springback) {
        mSpringback = springback;
    }

    private boolean isVertical() {
        return mDirection == VERTICAL;
    }

    /**
     * 纵向时对调事件的 x、y（按控件宽高换算），横向时原样返回。
     */
    private void swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // Maps y across the height onto x across the width, and x onto y. For example, in a
        // 1080x1920 view the touch (540, 480) becomes (270, 960). The mapping is its own inverse,
        // which is why restoreXY can use the same formula.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
    }

    private void restoreXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float oldX = (ev.getY() / height) * width;
        float oldY = (ev.getX() / width) * height;
        ev.setLocation(oldX, oldY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded here as well, because when a child handles the touch the down event only
            // passes through this intercept hook.
            mSpringDown = rawPosition(ev);
            mSpringing = false;
        }
        if (!isVertical()) {
            return super.onInterceptTouchEvent(ev);
        }
        // Swapped back after the call so that code handling the event later still sees the real
        // coordinates.
        swapXY(ev);
        boolean intercepted = super.onInterceptTouchEvent(ev);
        restoreXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Springback gets the event first. When it consumes a move or release, the pager never
        // sees it, so no page scroll mixes with the overscroll.
        if (handleSpringback(ev)) {
            return true;
        }
        if (!isVertical()) {
            return super.onTouchEvent(ev);
        }
        swapXY(ev);
        boolean handled = super.onTouchEvent(ev);
        restoreXY(ev);
        return handled;
    }

    private float rawPosition(MotionEvent ev) {
        // Raw screen coordinates are used because the view itself is translated during springback,
        // which would shift view-relative positions.
        return isVertical() ? ev.getRawY() : ev.getRawX();
    }

    private boolean handleSpringback(MotionEvent ev) {
        if (!mSpringback) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSpringDown = rawPosition(ev);
                mSpringing = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                PagerAdapter adapter = getAdapter();
                float distance = rawPosition(ev) - mSpringDown;
                boolean atStart = getCurrentItem() == 0 && distance > 0;
                // With a null adapter only the start case can apply. A positive distance means
                // pulling down or right, away from page 0.
                boolean atEnd = adapter != null && getCurrentItem() == adapter.getCount() - 1 && distance < 0;
                if (atStart || atEnd) {
                    mSpringing = true;
                    // Damped to a third, so a 90 px pull moves the view 30 px.
                    setContentOffset(distance / 3);
                    return true;
                }
                // The finger came back past the down point, so snap the offset to zero and let
                // paging resume.
                if (mSpringing) {
                    mSpringing = false;
                    setContentOffset(0);
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSpringing) {
                    springBack();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void setContentOffset(float offset) {
        if (isVertical()) {
            setTranslationY(offset);
        } else {
            setTranslationX(offset);
        }
    }

    /**
     * 结束越界拖动：弹回原位。
     */
    protected void springBack() {
        mSpringing = false;
        animate().translationX(0).translationY(0).setDuration(200).start();
    }

    /**
     * 页面变化的回调，与 ViewPager.OnPageChangeListener 相同。
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    /**
     * For position 1 (the next page), translationX of minus the width undoes ViewPager's side
     * offset, and translationY of plus the height puts the page one full page below.
     */
    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Cancels the horizontal slide and moves the page vertically by the same fraction.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        }
    }
}
