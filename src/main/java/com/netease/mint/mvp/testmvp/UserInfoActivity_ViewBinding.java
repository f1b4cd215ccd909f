/*
 * Works like a ButterKnife view binding: one constructor uses the window's decor view as the root,
 * the other takes an explicit root, and both fill the activity's fields and keep the button for
 * later detaching.
 */
package com.netease.mint.mvp.testmvp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;

/**
 * Binds UserInfoActivity's text and button; a click on the button goes to onClick(). unbind() may be
 * called only once.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View userInfoBtView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // The decor view is only useful once the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws IllegalStateException at bind time, with the quoted text naming the
    // field and method.
    view = Utils.findRequiredView(source, R.id.userInfo_bt, "field 'userInfoBt' and method 'onClick'");
    target.userInfoBt = Utils.castView(view, R.id.userInfo_bt, "field 'userInfoBt'", Button.class);
    userInfoBtView = view;
    // Debounced, so a quick repeated tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.userInfoTv = Utils.findRequiredViewAsType(source, R.id.userInfo_tv, "field 'userInfoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Clearing target first is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userInfoBt = null;
    target.userInfoTv = null;

    userInfoBtView.setOnClickListener(null);
    userInfoBtView = null;
  }
}
