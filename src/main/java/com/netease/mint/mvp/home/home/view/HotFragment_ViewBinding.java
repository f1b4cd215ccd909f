/*
 * Connects a HotFragment to its inflated layout. The constructor finds the refresh-page layout and
 * the suspension ball view inside source, stores them in the fragment's fields and routes
 * refresh-page clicks to onClick(). unbind reverses both steps and may run only once.
 */
package com.netease.mint.mvp.home.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.platform.mvp.view.SuspensionBallView;

public class HotFragment_ViewBinding implements Unbinder {
  private HotFragment target;

  private View refreshpageHotfragmentView;

  @UiThread
  public HotFragment_ViewBinding(final HotFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source, and the message names the field and method that
    // need it.
    view = Utils.findRequiredView(source, R.id.refreshpage_hotfragment, "field 'mRefreshpage' and method 'onClick'");
    target.mRefreshpage = Utils.castView(view, R.id.refreshpage_hotfragment, "field 'mRefreshpage'", RelativeLayout.class);
    refreshpageHotfragmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mSuspensionBallView = Utils.findRequiredViewAsType(source, R.id.view_suspension, "field 'mSuspensionBallView'", SuspensionBallView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work so that a second unbind call hits the check above and throws.
    this.target = null;

    target.mRefreshpage = null;
    target.mSuspensionBallView = null;

    refreshpageHotfragmentView.setOnClickListener(null);
    refreshpageHotfragmentView = null;
  }
}
