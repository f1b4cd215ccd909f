/*
 * Binds SearchUserActivity's search bar, clear icon, input box, cancel text, result list and flag
 * image from a root view into the activity's fields. Clicks on the clear icon and the cancel text
 * are routed to onViewClicked. The two clickable views are also kept here so unbind can detach
 * their listeners; unbind then nulls every bound field and may run only once.
 */
package com.netease.mint.mvp.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;

public class SearchUserActivity_ViewBinding implements Unbinder {
  private SearchUserActivity target;

  private View ivSearchClearView;

  private View tvCancelView;

  @UiThread
  public SearchUserActivity_ViewBinding(SearchUserActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchUserActivity_ViewBinding(final SearchUserActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is absent, so a
    // missing view fails at bind time rather than later.
    target.mRlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'mRlSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'onViewClicked'");
    target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
    ivSearchClearView = view;
    // Debounced, so a quick repeated tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtSearchUser = Utils.findRequiredViewAsType(source, R.id.et_search_user, "field 'mEtSearchUser'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvSearchResultList = Utils.findRequiredViewAsType(source, R.id.rv_search_result_list, "field 'mRvSearchResultList'", RecyclerView.class);
    target.mTvSearchFlag = Utils.findRequiredViewAsType(source, R.id.tv_search_flag, "field 'mTvSearchFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlSearch = null;
    target.mIvSearchClear = null;
    target.mEtSearchUser = null;
    target.mTvCancel = null;
    target.mRvSearchResultList = null;
    target.mTvSearchFlag = null;

    ivSearchClearView.setOnClickListener(null);
    ivSearchClearView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
