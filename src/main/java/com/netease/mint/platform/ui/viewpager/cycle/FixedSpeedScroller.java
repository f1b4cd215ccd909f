/*
 * Scroller that ignores any duration it is given and runs every startScroll over mDuration, 800
 * ms, so each page change takes the same time whatever the distance.
 */
package com.netease.mint.platform.ui.viewpager.cycle;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定翻页时长的 Scroller，不论 ViewPager 传入的时长是多少都按 mDuration 滚动。
 */
public class FixedSpeedScroller extends Scroller {
    private int mDuration = 800;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form is overridden too, since it would otherwise use the default
        // duration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
