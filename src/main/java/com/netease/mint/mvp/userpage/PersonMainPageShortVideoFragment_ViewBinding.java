/*
 * Generated view binding that sets the fragment's rvPersonZone field from the view with id
 * rv_person_zone and clears it again on unbind.
 */
package com.netease.mint.mvp.userpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.platform.view.MintPullMorePageView;

public class PersonMainPageShortVideoFragment_ViewBinding implements Unbinder {
  private PersonMainPageShortVideoFragment target;

  @UiThread
  public PersonMainPageShortVideoFragment_ViewBinding(PersonMainPageShortVideoFragment target,
      View source) {
    this.target = target;

    // Throws if the view is missing or has another type, and names the field in the message.
    target.rvPersonZone = Utils.findRequiredViewAsType(source, R.id.rv_person_zone, "field 'rvPersonZone'", MintPullMorePageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonMainPageShortVideoFragment target = this.target;
    // A second unbind fails because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPersonZone = null;
  }
}
