/*
 * Carousel of headlines whose inner pager refuses touch drags, so pages cannot be swiped by hand;
 * getUltraViewPager returns a HeadlineViewPager that answers false from both touch hooks.
 */
package com.netease.mint.mvp.home.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.netease.mint.platform.view.ultraviewpager.UltraViewPager;
import com.netease.mint.platform.view.ultraviewpager.UltraViewPagerView;

/**
 * 轮播头条，禁止滑动
 */

public class HeadlineView extends UltraViewPager {

  public HeadlineView(Context context) {
    super(context);
  }

  public HeadlineView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HeadlineView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }



  @Override
  protected UltraViewPagerView getUltraViewPager() {
    return new HeadlineViewPager(getContext());
  }


  class HeadlineViewPager extends UltraViewPagerView {

    public HeadlineViewPager(Context context) {
      super(context);
    }

    public HeadlineViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
      // Returning false here and from onInterceptTouchEvent means the pager never takes a drag,
      // while child views such as pages and avatars still receive their touches and clicks.
      return false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
      return false;
    }
  }
}
