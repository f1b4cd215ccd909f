/*
 * Binds HomeFragment's four view fields from the inflated layout and routes clicks on the search
 * button and the entrance image to HomeFragment.onClick. The constructor looks each view up by id
 * and fails with the quoted field name if a view is missing or of the wrong type; unbind nulls the
 * fields, detaches both listeners and refuses a second call.
 */
package com.netease.mint.mvp.home.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.platform.view.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so that unbind can remove the click listeners set on these views.
   */
  private View seachBtHomeView;
  private View hqEntranceView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.seach_bt_home, "field 'mSeachBtHome' and method 'onClick'");
    target.mSeachBtHome = Utils.castView(view, R.id.seach_bt_home, "field 'mSeachBtHome'", ImageButton.class);
    seachBtHomeView = view;
    // A debounced listener, so a second click that arrives before clicks are re-enabled on the
    // main thread is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mMagicIndicatorHome = Utils.findRequiredViewAsType(source, R.id.magic_indicator_home, "field 'mMagicIndicatorHome'", MagicIndicator.class);
    target.mViewpagerHome = Utils.findRequiredViewAsType(source, R.id.viewpager_home, "field 'mViewpagerHome'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_hq_winner_entrance_home, "field 'mHqEntranceIv' and method 'onClick'");
    target.mHqEntranceIv = Utils.castView(view, R.id.iv_hq_winner_entrance_home, "field 'mHqEntranceIv'", ImageView.class);
    hqEntranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeachBtHome = null;
    target.mMagicIndicatorHome = null;
    target.mViewpagerHome = null;
    target.mHqEntranceIv = null;

    seachBtHomeView.setOnClickListener(null);
    seachBtHomeView = null;
    hqEntranceView.setOnClickListener(null);
    hqEntranceView = null;
  }
}
