/*
 * Adds an on/off switch for swiping to the two-direction pager. While isScrollable is false, both
 * touch hooks return false before calling the superclass, so no paging drag can start.
 */
package com.netease.mint.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.netease.mint.platform.ui.viewpager.YViewPager;

/**
 * 上下切换直播间/短视频的翻页控件；setScrollable(false) 时不响应滑动（如键盘弹出、清屏时）。
 */
public class CustomVerticalViewPager extends YViewPager {
    private boolean isScrollable = true;

    public CustomVerticalViewPager(Context context) {
        super(context);
    }

    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        isScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the superclass receives no events at all while swiping is
        // disabled.
        return isScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScrollable && super.onTouchEvent(ev);
    }
}
