package com.netease.mint.platform.view.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.mint.platform.ui.viewpager.YViewPager;

/**
 * UltraViewPager 里真正翻页的 ViewPager，可以横向或纵向翻页。
 */
public class UltraViewPagerView extends YViewPager {

    public UltraViewPagerView(Context context) {
        super(context);
    }

    public UltraViewPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
