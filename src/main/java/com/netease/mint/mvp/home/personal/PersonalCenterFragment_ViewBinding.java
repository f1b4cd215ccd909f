/*
 * Fills PersonalCenterFragment's view fields with views found in the given root and routes clicks
 * on the edit view to the fragment's onClick; unbind undoes this. The constructor throws if any
 * required id is missing or has the wrong class. unbind may run only once, since a second call
 * finds target null and throws.
 */
package com.netease.mint.mvp.home.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.view.PullZoomView;
import com.netease.mint.view.UserInfoHeaderView;

public class PersonalCenterFragment_ViewBinding implements Unbinder {
  private PersonalCenterFragment target;

  private View editPersonalView;

  @UiThread
  public PersonalCenterFragment_ViewBinding(final PersonalCenterFragment target, View source) {
    this.target = target;

    target.mHeaderPersonal = Utils.findRequiredViewAsType(source, R.id.header_personal, "field 'mHeaderPersonal'", UserInfoHeaderView.class);
    // The edit view is kept both on the fragment and in editPersonalView, so unbind can remove its
    // listener later.
    View view = Utils.findRequiredView(source, R.id.edit_personal, "field 'mEditPersonal' and method 'onClick'");
    target.mEditPersonal = Utils.castView(view, R.id.edit_personal, "field 'mEditPersonal'", TextView.class);
    editPersonalView = view;
    // DebouncingOnClickListener drops quick repeat taps, so they do not each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitleBarPersonal = Utils.findRequiredViewAsType(source, R.id.title_bar_personal, "field 'mTitleBarPersonal'", RelativeLayout.class);
    target.mPullZoom = Utils.findRequiredViewAsType(source, R.id.headzoomscrollview_personal, "field 'mPullZoom'", PullZoomView.class);
    target.vTitleMask = Utils.findRequiredView(source, R.id.title_mask, "field 'vTitleMask'");
    target.tvTitlePersonName = Utils.findRequiredViewAsType(source, R.id.tv_title_person_name, "field 'tvTitlePersonName'", TextView.class);
    target.vDividerTitle = Utils.findRequiredView(source, R.id.divider_title, "field 'vDividerTitle'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind hits the check above instead of
    // clearing the fields a second time.
    this.target = null;

    target.mHeaderPersonal = null;
    target.mEditPersonal = null;
    target.mTitleBarPersonal = null;
    target.mPullZoom = null;
    target.vTitleMask = null;
    target.tvTitlePersonName = null;
    target.vDividerTitle = null;

    editPersonalView.setOnClickListener(null);
    editPersonalView = null;
  }
}
