/*
 * Looks up the four annotated views of PersonZoneActivity by id, stores them in its fields, and
 * sets those fields back to null on unbind.
 */
package com.netease.mint.mvp.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.platform.view.TitleBarView;
import com.netease.mint.platform.view.magicindicator.MagicIndicator;

public class PersonZoneActivity_ViewBinding implements Unbinder {
  private PersonZoneActivity target;

  @UiThread
  public PersonZoneActivity_ViewBinding(PersonZoneActivity target) {
    // Searches the window's decor view, so the content view must already be set, as initView does
    // before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonZoneActivity_ViewBinding(PersonZoneActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view has the wrong type, and puts
    // the quoted field name in that error.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator_person, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewpagerHome = Utils.findRequiredViewAsType(source, R.id.viewpager_person, "field 'mViewpagerHome'", ViewPager.class);
    target.mLlIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'mLlIndicator'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonZoneActivity target = this.target;
    // A second unbind finds target already null and throws, so a double unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used and stops it holding the activity.
    this.target = null;

    target.titleBarView = null;
    target.mMagicIndicator = null;
    target.mViewpagerHome = null;
    target.mLlIndicator = null;
  }
}
