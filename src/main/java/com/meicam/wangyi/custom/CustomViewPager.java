/*
 * Swiping is governed by one flag checked on both touch paths; setCurrentItem is not affected by
 * it.
 */
package com.meicam.wangyi.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (setScanScroll(false)); pages then change only
 * through setCurrentItem.
 */
public class CustomViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes like a plain ViewPager until turned off.
     */
    private boolean isCanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When off, super is not called and false is returned, so the pager never takes the
        // gesture and its children still get it.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
