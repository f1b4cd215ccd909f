/*
 * Connects BindAliPayActivity's annotated fields to views found under a root view. It also routes
 * clicks on the four clickable views to target.onClick. The one-argument constructor uses the
 * window's decor view as that root. Each clickable view is kept in its own field so unbind can
 * detach its listener. unbind clears the activity's view fields; a second call throws
 * IllegalStateException.
 */
package com.netease.mint.mvp.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;

public class BindAliPayActivity_ViewBinding implements Unbinder {
  private BindAliPayActivity target;

  /**
   * Kept only so unbind can remove the listener set on back_panel_earn.
   */
  private View view2131755240;

  private View view2131755241;

  private View view2131755244;

  private View view2131755245;

  @UiThread
  public BindAliPayActivity_ViewBinding(BindAliPayActivity target) {
    // The decor view holds the content only after setContentView, so the activity must bind after
    // setting its layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAliPayActivity_ViewBinding(final BindAliPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent, and the message string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.back_panel_earn, "field 'mBackPanelEarn' and method 'onClick'");
    target.mBackPanelEarn = Utils.castView(view, R.id.back_panel_earn, "field 'mBackPanelEarn'", LinearLayout.class);
    view2131755240 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text fields get no click listener, so only the field is set and no view is retained.
    target.mEtUserBindalipay = Utils.findRequiredViewAsType(source, R.id.et_user_bindalipay, "field 'mEtUserBindalipay'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back_userinput_bindalipay, "field 'mBackUserinputBindalipay' and method 'onClick'");
    target.mBackUserinputBindalipay = Utils.castView(view, R.id.back_userinput_bindalipay, "field 'mBackUserinputBindalipay'", ImageView.class);
    view2131755241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtNameBindalipay = Utils.findRequiredViewAsType(source, R.id.et_name_bindalipay, "field 'mEtNameBindalipay'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back_nameinput_bindalipay, "field 'mBackNameinputBindalipay' and method 'onClick'");
    target.mBackNameinputBindalipay = Utils.castView(view, R.id.back_nameinput_bindalipay, "field 'mBackNameinputBindalipay'", ImageView.class);
    view2131755244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_bind_bindalipay, "field 'mBtBindBindalipay' and method 'onClick'");
    target.mBtBindBindalipay = Utils.castView(view, R.id.bt_bind_bindalipay, "field 'mBtBindBindalipay'", Button.class);
    view2131755245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAliPayActivity target = this.target;
    // target also serves as the bound flag. It is nulled before the fields are cleared, so a
    // repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackPanelEarn = null;
    target.mEtUserBindalipay = null;
    target.mBackUserinputBindalipay = null;
    target.mEtNameBindalipay = null;
    target.mBackNameinputBindalipay = null;
    target.mBtBindBindalipay = null;

    // Detaching the listeners stops these views from calling into the activity after unbind.
    view2131755240.setOnClickListener(null);
    view2131755240 = null;
    view2131755241.setOnClickListener(null);
    view2131755241 = null;
    view2131755244.setOnClickListener(null);
    view2131755244 = null;
    view2131755245.setOnClickListener(null);
    view2131755245 = null;
  }
}
