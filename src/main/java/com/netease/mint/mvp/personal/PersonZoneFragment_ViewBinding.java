/*
 * Fills and clears the fragment's rvPersonZone view field. The constructor looks the view up and
 * fails if it is missing, and unbind nulls the field.
 */
package com.netease.mint.mvp.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.platform.view.MintPullMorePageView;

public class PersonZoneFragment_ViewBinding implements Unbinder {
  private PersonZoneFragment target;

  @UiThread
  public PersonZoneFragment_ViewBinding(PersonZoneFragment target, View source) {
    this.target = target;

    target.rvPersonZone = Utils.findRequiredViewAsType(source, R.id.rv_person_zone, "field 'rvPersonZone'", MintPullMorePageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonZoneFragment target = this.target;
    // A second unbind call throws, because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPersonZone = null;
  }
}
