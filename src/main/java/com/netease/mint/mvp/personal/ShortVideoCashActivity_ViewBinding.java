/*
 * Wires the views of ShortVideoCashActivity to its fields and its click handler, and undoes that
 * wiring on request. The two-argument constructor looks up twenty-two views under a root view and
 * stores each in a field of the activity. Eight of them get a debounced listener that forwards the
 * click to the activity's single onClick(View), which must tell them apart by the clicked view.
 * Those eight views are also kept in this object's own fields, because unbind needs them to detach
 * the listeners after the activity's fields are cleared. The constructor must run after the
 * activity's views exist, and unbind may run only once.
 */
package com.netease.mint.mvp.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;

public class ShortVideoCashActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which is how unbind detects a second call.
   */
  private ShortVideoCashActivity target;

  /**
   * This field and the seven like it hold the clickable views so unbind can detach their
   * listeners; they are set in the constructor and nulled in unbind.
   */
  private View view2131755310;

  private View view2131755314;

  private View view2131755320;

  private View view2131755321;

  private View view2131755325;

  private View view2131755326;

  private View view2131755329;

  private View view2131755311;

  @UiThread
  public ShortVideoCashActivity_ViewBinding(ShortVideoCashActivity target) {
    // Uses the window's decor view as the search root, so each id below may sit anywhere in the
    // activity's window; without its content views in place, the required lookups would fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortVideoCashActivity_ViewBinding(final ShortVideoCashActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source, and the quoted text names the
    // field and method in the message; castView then checks the type, so a layout that drops or
    // retypes this view fails here rather than later through a null field.
    view = Utils.findRequiredView(source, R.id.back_panel_cash, "field 'mBackPanelCash' and method 'onClick'");
    target.mBackPanelCash = Utils.castView(view, R.id.back_panel_cash, "field 'mBackPanelCash'", LinearLayout.class);
    // Kept only for unbind; the activity's field is nulled there first, so this copy is what lets
    // the listener be removed.
    view2131755310 = view;
    // The debouncing listener drops a second click that lands before its posted re-enable runs, so
    // a quick double tap reaches onClick once; the anonymous class captures target, which is why
    // unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and type-checked in one call and are not kept
    // here, since unbind only has to null the activity's field.
    target.mTvReminderAlpayBandedCash = Utils.findRequiredViewAsType(source, R.id.tv_reminder_alpay_banded_cash, "field 'mTvReminderAlpayBandedCash'", TextView.class);
    target.mIcAlipayBandedRightCash = Utils.findRequiredViewAsType(source, R.id.ic_alipay_banded_right_cash, "field 'mIcAlipayBandedRightCash'", ImageView.class);
    target.mTvAccountAlipayBandedCash = Utils.findRequiredViewAsType(source, R.id.tv_account_alipay_banded_cash, "field 'mTvAccountAlipayBandedCash'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alipay_banded_panel_cash, "field 'mAlipayBandedPanelCash' and method 'onClick'");
    target.mAlipayBandedPanelCash = Utils.castView(view, R.id.alipay_banded_panel_cash, "field 'mAlipayBandedPanelCash'", RelativeLayout.class);
    view2131755314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtCashMoneyAlipayBandedCash = Utils.findRequiredViewAsType(source, R.id.et_cash_money_alipay_banded_cash, "field 'mEtCashMoneyAlipayBandedCash'", EditText.class);
    target.mCashBandedPanelCash = Utils.findRequiredViewAsType(source, R.id.cash_banded_panel_cash, "field 'mCashBandedPanelCash'", RelativeLayout.class);
    target.mTvMoneyleftAlipayBandedCash = Utils.findRequiredViewAsType(source, R.id.tv_moneyleft_alipay_banded_cash, "field 'mTvMoneyleftAlipayBandedCash'", TextView.class);
    // The cast is to TextView, so the view behind this id may be any TextView subclass, a Button
    // included.
    view = Utils.findRequiredView(source, R.id.bt_allmoney_alipay_banded_cash, "field 'mTvAllmoneyAlipayBandedCash' and method 'onClick'");
    target.mTvAllmoneyAlipayBandedCash = Utils.castView(view, R.id.bt_allmoney_alipay_banded_cash, "field 'mTvAllmoneyAlipayBandedCash'", TextView.class);
    view2131755320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cash_earn, "field 'mBtCashEarn' and method 'onClick'");
    target.mBtCashEarn = Utils.castView(view, R.id.bt_cash_earn, "field 'mBtCashEarn'", Button.class);
    view2131755321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAlipayBandedLayoutCash = Utils.findRequiredViewAsType(source, R.id.alipay_banded_layout_cash, "field 'mAlipayBandedLayoutCash'", LinearLayout.class);
    target.mTvReminderValidateCodeAlpayBandedCash = Utils.findRequiredViewAsType(source, R.id.tv_reminder_validate_code_alpay_banded_cash, "field 'mTvReminderValidateCodeAlpayBandedCash'", TextView.class);
    target.mEtValidateCodeAlpayBandedCash = Utils.findRequiredViewAsType(source, R.id.et_validate_code_alpay_banded_cash, "field 'mEtValidateCodeAlpayBandedCash'", EditText.class);
    // Both validation-code buttons route to the same onClick as every other clickable view here,
    // so the activity distinguishes them by the view it is passed.
    view = Utils.findRequiredView(source, R.id.bt_get_validate_code_alpay_banded_cash, "field 'mBtGetValidateCodeAlpayBandedCash' and method 'onClick'");
    target.mBtGetValidateCodeAlpayBandedCash = Utils.castView(view, R.id.bt_get_validate_code_alpay_banded_cash, "field 'mBtGetValidateCodeAlpayBandedCash'", Button.class);
    view2131755325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm_validate_code_alpay_banded_cash, "field 'mBtConfirmValidateCodeAlpayBandedCash' and method 'onClick'");
    target.mBtConfirmValidateCodeAlpayBandedCash = Utils.castView(view, R.id.bt_confirm_validate_code_alpay_banded_cash, "field 'mBtConfirmValidateCodeAlpayBandedCash'", Button.class);
    view2131755326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mValidateCodeAlpayBandedLayoutCash = Utils.findRequiredViewAsType(source, R.id.validate_code_alpay_banded_layout_cash, "field 'mValidateCodeAlpayBandedLayoutCash'", LinearLayout.class);
    target.mTvReminderAlpayNobandedCash = Utils.findRequiredViewAsType(source, R.id.tv_reminder_alpay_nobanded_cash, "field 'mTvReminderAlpayNobandedCash'", TextView.class);
    target.mIcAlipayNobandedRightCash = Utils.findRequiredViewAsType(source, R.id.ic_alipay_nobanded_right_cash, "field 'mIcAlipayNobandedRightCash'", ImageView.class);
    target.mTvAlipayNobandedCash = Utils.findRequiredViewAsType(source, R.id.tv_alipay_nobanded_cash, "field 'mTvAlipayNobandedCash'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alipay_nobanded_panel_cash, "field 'mAlipayNobandedPanelCash' and method 'onClick'");
    target.mAlipayNobandedPanelCash = Utils.castView(view, R.id.alipay_nobanded_panel_cash, "field 'mAlipayNobandedPanelCash'", RelativeLayout.class);
    view2131755329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAlipayNobandedLayoutCash = Utils.findRequiredViewAsType(source, R.id.alipay_nobanded_layout_cash, "field 'mAlipayNobandedLayoutCash'", LinearLayout.class);
    // If any lookup before this one throws, the constructor never completes, and the activity
    // keeps only the fields assigned before the failure.
    view = Utils.findRequiredView(source, R.id.tv_cash_record, "field 'mTvCashRecord' and method 'onClick'");
    target.mTvCashRecord = Utils.castView(view, R.id.tv_cash_record, "field 'mTvCashRecord'", TextView.class);
    view2131755311 = view;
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
    ShortVideoCashActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so a repeated call is rejected even if a later step here
    // threw.
    this.target = null;

    // Nulling the activity's view fields means code in the activity that runs after unbind sees
    // null rather than views from the old binding.
    target.mBackPanelCash = null;
    target.mTvReminderAlpayBandedCash = null;
    target.mIcAlipayBandedRightCash = null;
    target.mTvAccountAlipayBandedCash = null;
    target.mAlipayBandedPanelCash = null;
    target.mEtCashMoneyAlipayBandedCash = null;
    target.mCashBandedPanelCash = null;
    target.mTvMoneyleftAlipayBandedCash = null;
    target.mTvAllmoneyAlipayBandedCash = null;
    target.mBtCashEarn = null;
    target.mAlipayBandedLayoutCash = null;
    target.mTvReminderValidateCodeAlpayBandedCash = null;
    target.mEtValidateCodeAlpayBandedCash = null;
    target.mBtGetValidateCodeAlpayBandedCash = null;
    target.mBtConfirmValidateCodeAlpayBandedCash = null;
    target.mValidateCodeAlpayBandedLayoutCash = null;
    target.mTvReminderAlpayNobandedCash = null;
    target.mIcAlipayNobandedRightCash = null;
    target.mTvAlipayNobandedCash = null;
    target.mAlipayNobandedPanelCash = null;
    target.mAlipayNobandedLayoutCash = null;
    target.mTvCashRecord = null;

    // Setting each listener to null drops the anonymous listener, and the activity reference it
    // captured, from the view; the view field is then nulled so this object holds no views either.
    view2131755310.setOnClickListener(null);
    view2131755310 = null;
    view2131755314.setOnClickListener(null);
    view2131755314 = null;
    view2131755320.setOnClickListener(null);
    view2131755320 = null;
    view2131755321.setOnClickListener(null);
    view2131755321 = null;
    view2131755325.setOnClickListener(null);
    view2131755325 = null;
    view2131755326.setOnClickListener(null);
    view2131755326 = null;
    view2131755329.setOnClickListener(null);
    view2131755329 = null;
    view2131755311.setOnClickListener(null);
    view2131755311 = null;
  }
}
