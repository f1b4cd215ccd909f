/*
 * Binds ShortVideoEarnActivity's annotated view fields to views in its layout and routes clicks on
 * the back panel, cash button and help text to the activity's onClick. The constructor fills the
 * fields and attaches the listeners. unbind clears both and can run only once per binding.
 */
package com.netease.mint.mvp.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;

public class ShortVideoEarnActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private ShortVideoEarnActivity target;

  /**
   * The three clickable views are kept so unbind can still remove their listeners after the
   * activity's own fields are nulled.
   */
  private View view2131755240;
  private View view2131755321;
  private View view2131755343;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  @UiThread
  public ShortVideoEarnActivity_ViewBinding(ShortVideoEarnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortVideoEarnActivity_ViewBinding(final ShortVideoEarnActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the text names the field
    // and method for that error message.
    view = Utils.findRequiredView(source, R.id.back_panel_earn, "field 'mBackPanelEarn' and method 'onClick'");
    target.mBackPanelEarn = Utils.castView(view, R.id.back_panel_earn, "field 'mBackPanelEarn'", LinearLayout.class);
    view2131755240 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does not
    // reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step.
    target.mTvMintbeannumEarn = Utils.findRequiredViewAsType(source, R.id.tv_mintbeannum_earn, "field 'mTvMintbeannumEarn'", TextView.class);
    target.mTvMintbeanEarn = Utils.findRequiredViewAsType(source, R.id.tv_mintbean_earn, "field 'mTvMintbeanEarn'", TextView.class);
    target.mTvMintmoneyEarn = Utils.findRequiredViewAsType(source, R.id.tv_mintmoney_earn, "field 'mTvMintmoneyEarn'", TextView.class);
    target.mConversemoneyPanelEarn = Utils.findRequiredViewAsType(source, R.id.conversemoney_panel_earn, "field 'mConversemoneyPanelEarn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_cash_earn, "field 'mBtCashEarn' and method 'onClick'");
    target.mBtCashEarn = Utils.castView(view, R.id.bt_cash_earn, "field 'mBtCashEarn'", Button.class);
    view2131755321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_help_earn, "field 'mTvHelpEarn' and method 'onClick'");
    target.mTvHelpEarn = Utils.castView(view, R.id.bt_help_earn, "field 'mTvHelpEarn'", TextView.class);
    view2131755343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCashPanelEarn = Utils.findRequiredViewAsType(source, R.id.cash_panel_earn, "field 'mCashPanelEarn'", LinearLayout.class);
    target.mLoadPanelLayoutEarn = Utils.findRequiredViewAsType(source, R.id.load_panel_layout_earn, "field 'mLoadPanelLayoutEarn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoEarnActivity target = this.target;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackPanelEarn = null;
    target.mTvMintbeannumEarn = null;
    target.mTvMintbeanEarn = null;
    target.mTvMintmoneyEarn = null;
    target.mConversemoneyPanelEarn = null;
    target.mBtCashEarn = null;
    target.mTvHelpEarn = null;
    target.mCashPanelEarn = null;
    target.mLoadPanelLayoutEarn = null;

    // Removing the listeners drops the references they hold to the activity.
    view2131755240.setOnClickListener(null);
    view2131755240 = null;
    view2131755321.setOnClickListener(null);
    view2131755321 = null;
    view2131755343.setOnClickListener(null);
    view2131755343 = null;
  }
}
