/*
 * Binds the activity's views by id to its fields and sends back-panel clicks to its onClick
 * through a debouncing listener. unbind clears those fields and the listener, and it can succeed
 * only once.
 */
package com.netease.mint.mvp.userpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.view.NetworkStatusView;

public class UserPageFansActivity_ViewBinding implements Unbinder {
  private UserPageFansActivity target;

  /**
   * Keeps the back-panel view so unbind can remove its click listener.
   */
  private View view2131755442;

  @UiThread
  public UserPageFansActivity_ViewBinding(UserPageFansActivity target) {
    // Uses the window's decor view as the root in which the views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPageFansActivity_ViewBinding(final UserPageFansActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found, and the description names the field and
    // method in the error message.
    view = Utils.findRequiredView(source, R.id.back_panel_userpage, "field 'mBackButton' and method 'onClick'");
    target.mBackButton = Utils.castView(view, R.id.back_panel_userpage, "field 'mBackButton'", LinearLayout.class);
    view2131755442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerview_fanseuserpage, "field 'mRecyclerView'", AutoLoadRecyclerView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titile_fansuserpage, "field 'mTitleTextView'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_fansuserpage, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mNsvFans = Utils.findRequiredViewAsType(source, R.id.nsv_fans, "field 'mNsvFans'", NetworkStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPageFansActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackButton = null;
    target.mRecyclerView = null;
    target.mTitleTextView = null;
    target.mSwipeRefreshLayout = null;
    target.mNsvFans = null;

    view2131755442.setOnClickListener(null);
    view2131755442 = null;
  }
}
