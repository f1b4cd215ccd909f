/*
 * The constructor looks up three views under source, which is the decor view by default, and casts
 * each into its field on the activity. unbind nulls the same three fields and marks the binding
 * spent.
 */
package com.netease.mint.mvp.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.view.ActivityTitleBar;

/**
 * Binds AccountChangeActivity's title bar, parent and account list. There are no click handlers, so
 * unbind only clears the fields.
 */
public class AccountChangeActivity_ViewBinding implements Unbinder {
  private AccountChangeActivity target;

  @UiThread
  public AccountChangeActivity_ViewBinding(AccountChangeActivity target) {
    // Resolves against the decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountChangeActivity_ViewBinding(AccountChangeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the message names the field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", ActivityTitleBar.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.mAccountChangeRv = Utils.findRequiredViewAsType(source, R.id.account_change_rv, "field 'mAccountChangeRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw.
    this.target = null;

    target.mTitleBar = null;
    target.parent = null;
    target.mAccountChangeRv = null;
  }
}
