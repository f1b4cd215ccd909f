/*
 * Wires the fragment's two LinearLayout fields to views found by id in a source view and sends
 * taps on the refresh panel to target.onClick through a debouncing listener. unbind undoes this
 * and may run only once.
 */
package com.netease.mint.mvp.home.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;

public class NewestFragment_ViewBinding implements Unbinder {
  private NewestFragment target;

  private View refreshpageNewestfragmentView;

  @UiThread
  public NewestFragment_ViewBinding(final NewestFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised if the view with this id is missing.
    view = Utils.findRequiredView(source, R.id.refreshpage_newestfragment, "field 'mRefreshpageNewestfragment' and method 'onClick'");
    target.mRefreshpageNewestfragment = Utils.castView(view, R.id.refreshpage_newestfragment, "field 'mRefreshpageNewestfragment'", LinearLayout.class);
    // Kept so that unbind can remove the click listener later.
    refreshpageNewestfragmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mNocontentNewestfragment = Utils.findRequiredViewAsType(source, R.id.nocontent_newestfragment, "field 'mNocontentNewestfragment'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewestFragment target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshpageNewestfragment = null;
    target.mNocontentNewestfragment = null;

    // Removing the listener stops the view from holding the cleared fragment.
    refreshpageNewestfragmentView.setOnClickListener(null);
    refreshpageNewestfragmentView = null;
  }
}
