/*
 * Wires SelectCountryCodeActivity's back icon, title bar and list from a root view. The icon and
 * the title bar each get a debouncing listener that calls target.onClick. The title bar and the
 * list are also stored in activity fields. unbind nulls those fields and then removes both
 * listeners.
 */
package com.netease.mint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.view.ActivityTitleBar;

/**
 * Binds the title bar and list of SelectCountryCodeActivity; clicks on the back icon and the title
 * bar go to onClick. unbind() may be called only once.
 */
public class SelectCountryCodeActivity_ViewBinding implements Unbinder {
  private SelectCountryCodeActivity target;

  private View ivBackView;

  private View titleBarView;

  @UiThread
  public SelectCountryCodeActivity_ViewBinding(SelectCountryCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCountryCodeActivity_ViewBinding(final SelectCountryCodeActivity target, View source) {
    this.target = target;

    View view;
    // The back icon is found only for its click: the activity keeps no field for it, so unbind
    // just removes its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBar' and method 'onClick'");
    // The title bar is both stored and clickable, so onClick must tell it apart from the back icon
    // by the view it receives.
    target.titleBar = Utils.castView(view, R.id.title_bar, "field 'titleBar'", ActivityTitleBar.class);
    titleBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list gets no listener; unbind only nulls rcvContent.
    target.rcvContent = Utils.findRequiredViewAsType(source, R.id.rcv_content, "field 'rcvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCountryCodeActivity target = this.target;
    // Calling unbind again finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rcvContent = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    titleBarView.setOnClickListener(null);
    titleBarView = null;
  }
}
