/*
 * Connects the views of a cash-withdrawal screen to fields of a CashActivity and sends clicks on
 * eight of them to its single onClick method. The constructor looks up each required view by id
 * under a root view, casts it to the field's type and stores it on the target. For every clickable
 * view it also keeps its own reference, so that unbind can later detach the listener after the
 * target's fields are already nulled. unbind must be called exactly once; a second call throws.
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

/**
 * Implements the ButterKnife Unbinder contract: one instance per bound activity, created while its
 * views exist and released through unbind.
 */
public class CashActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null state to detect a repeated call.
   */
  private CashActivity target;

  /**
   * These eight references exist only so unbind can clear click listeners; unbind reads them after
   * it has set the matching target fields to null.
   */
  private View backPanelCashView;
  private View alipayBandedPanelCashView;
  private View allmoneyAlipayBandedCashView;
  private View btCashEarnView;
  private View btGetValidateCodeAlpayBandedCashView;
  private View btConfirmValidateCodeAlpayBandedCashView;
  private View alipayNobandedPanelCashView;
  private View tvCashRecordView;

  @UiThread
  public CashActivity_ViewBinding(CashActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's hierarchy
    // are found; the content view must already be set, or the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashActivity_ViewBinding(final CashActivity target, View source) {
    this.target = target;

    // Reused for every clickable view: it holds the found view long enough to cast it, remember it
    // and attach a listener.
    View view;
    // The description string only feeds the exception message, naming the field and method that
    // needed the id.
    view = Utils.findRequiredView(source, R.id.back_panel_cash, "field 'mBackPanelCash' and method 'onClick'");
    target.mBackPanelCash = Utils.castView(view, R.id.back_panel_cash, "field 'mBackPanelCash'", LinearLayout.class);
    backPanelCashView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it after the
    // current one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same method, so the activity tells the sources apart by the
        // id of the view it receives.
        target.onClick(p0);
      }
    });
    // Views without a click handler need no stored reference; lookup and cast happen in one call.
    target.mTvReminderAlpayBandedCash = Utils.findRequiredViewAsType(source, R.id.tv_reminder_alpay_banded_cash, "field 'mTvReminderAlpayBandedCash'", TextView.class);
    target.mIcAlipayBandedRightCash = Utils.findRequiredViewAsType(source, R.id.ic_alipay_banded_right_cash, "field 'mIcAlipayBandedRightCash'", ImageView.class);
    target.mTvAccountAlipayBandedCash = Utils.findRequiredViewAsType(source, R.id.tv_account_alipay_banded_cash, "field 'mTvAccountAlipayBandedCash'", TextView.class);
    // Clickable panel: the cast keeps the RelativeLayout type for the field, while the plain View
    // copy is kept for unbind.
    view = Utils.findRequiredView(source, R.id.alipay_banded_panel_cash, "field 'mAlipayBandedPanelCash' and method 'onClick'");
    target.mAlipayBandedPanelCash = Utils.castView(view, R.id.alipay_banded_panel_cash, "field 'mAlipayBandedPanelCash'", RelativeLayout.class);
    alipayBandedPanelCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtCashMoneyAlipayBandedCash = Utils.findRequiredViewAsType(source, R.id.et_cash_money_alipay_banded_cash, "field 'mEtCashMoneyAlipayBandedCash'", EditText.class);
    target.mCashBandedPanelCash = Utils.findRequiredViewAsType(source, R.id.cash_banded_panel_cash, "field 'mCashBandedPanelCash'", RelativeLayout.class);
    target.mTvMoneyleftAlipayBandedCash = Utils.findRequiredViewAsType(source, R.id.tv_moneyleft_alipay_banded_cash, "field 'mTvMoneyleftAlipayBandedCash'", TextView.class);
    // The cast target is TextView, so any TextView subclass in the layout under this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.bt_allmoney_alipay_banded_cash, "field 'mTvAllmoneyAlipayBandedCash' and method 'onClick'");
    target.mTvAllmoneyAlipayBandedCash = Utils.castView(view, R.id.bt_allmoney_alipay_banded_cash, "field 'mTvAllmoneyAlipayBandedCash'", TextView.class);
    allmoneyAlipayBandedCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cash_earn, "field 'mBtCashEarn' and method 'onClick'");
    target.mBtCashEarn = Utils.castView(view, R.id.bt_cash_earn, "field 'mBtCashEarn'", Button.class);
    btCashEarnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAlipayBandedLayoutCash = Utils.findRequiredViewAsType(source, R.id.alipay_banded_layout_cash, "field 'mAlipayBandedLayoutCash'", LinearLayout.class);
    target.mTvReminderValidateCodeAlpayBandedCash = Utils.findRequiredViewAsType(source, R.id.tv_reminder_validate_code_alpay_banded_cash, "field 'mTvReminderValidateCodeAlpayBandedCash'", TextView.class);
    target.mEtValidateCodeAlpayBandedCash = Utils.findRequiredViewAsType(source, R.id.et_validate_code_alpay_banded_cash, "field 'mEtValidateCodeAlpayBandedCash'", EditText.class);
    // Of the two validation-code buttons, this one and the next one route to onClick in the same
    // way as every other clickable view here.
    view = Utils.findRequiredView(source, R.id.bt_get_validate_code_alpay_banded_cash, "field 'mBtGetValidateCodeAlpayBandedCash' and method 'onClick'");
    target.mBtGetValidateCodeAlpayBandedCash = Utils.castView(view, R.id.bt_get_validate_code_alpay_banded_cash, "field 'mBtGetValidateCodeAlpayBandedCash'", Button.class);
    btGetValidateCodeAlpayBandedCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm_validate_code_alpay_banded_cash, "field 'mBtConfirmValidateCodeAlpayBandedCash' and method 'onClick'");
    target.mBtConfirmValidateCodeAlpayBandedCash = Utils.castView(view, R.id.bt_confirm_validate_code_alpay_banded_cash, "field 'mBtConfirmValidateCodeAlpayBandedCash'", Button.class);
    btConfirmValidateCodeAlpayBandedCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A plain container with no listener, so only the target field refers to it.
    target.mValidateCodeAlpayBandedLayoutCash = Utils.findRequiredViewAsType(source, R.id.validate_code_alpay_banded_layout_cash, "field 'mValidateCodeAlpayBandedLayoutCash'", LinearLayout.class);
    target.mTvReminderAlpayNobandedCash = Utils.findRequiredViewAsType(source, R.id.tv_reminder_alpay_nobanded_cash, "field 'mTvReminderAlpayNobandedCash'", TextView.class);
    target.mIcAlipayNobandedRightCash = Utils.findRequiredViewAsType(source, R.id.ic_alipay_nobanded_right_cash, "field 'mIcAlipayNobandedRightCash'", ImageView.class);
    target.mTvAlipayNobandedCash = Utils.findRequiredViewAsType(source, R.id.tv_alipay_nobanded_cash, "field 'mTvAlipayNobandedCash'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alipay_nobanded_panel_cash, "field 'mAlipayNobandedPanelCash' and method 'onClick'");
    target.mAlipayNobandedPanelCash = Utils.castView(view, R.id.alipay_nobanded_panel_cash, "field 'mAlipayNobandedPanelCash'", RelativeLayout.class);
    alipayNobandedPanelCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAlipayNobandedLayoutCash = Utils.findRequiredViewAsType(source, R.id.alipay_nobanded_layout_cash, "field 'mAlipayNobandedLayoutCash'", LinearLayout.class);
    // Last clickable view; after this line all 22 target fields and all eight stored views are
    // set.
    view = Utils.findRequiredView(source, R.id.tv_cash_record, "field 'mTvCashRecord' and method 'onClick'");
    target.mTvCashRecord = Utils.castView(view, R.id.tv_cash_record, "field 'mTvCashRecord'", TextView.class);
    tvCashRecordView = view;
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
    // Copied to a local so the field can be cleared first while the fields below are still
    // reachable through the copy.
    CashActivity target = this.target;
    // A second unbind, or one on a cleared binding, fails here before anything is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the activity stop holding its views once the screen is torn
    // down.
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

    // Each listener closes over the target, so leaving it on a view would keep the activity
    // reachable through that view; clearing it and then the stored reference breaks that link.
    backPanelCashView.setOnClickListener(null);
    backPanelCashView = null;
    alipayBandedPanelCashView.setOnClickListener(null);
    alipayBandedPanelCashView = null;
    allmoneyAlipayBandedCashView.setOnClickListener(null);
    allmoneyAlipayBandedCashView = null;
    btCashEarnView.setOnClickListener(null);
    btCashEarnView = null;
    btGetValidateCodeAlpayBandedCashView.setOnClickListener(null);
    btGetValidateCodeAlpayBandedCashView = null;
    btConfirmValidateCodeAlpayBandedCashView.setOnClickListener(null);
    btConfirmValidateCodeAlpayBandedCashView = null;
    alipayNobandedPanelCashView.setOnClickListener(null);
    alipayNobandedPanelCashView = null;
    // Final step: after this no field of this object refers to a view or to the activity.
    tvCashRecordView.setOnClickListener(null);
    tvCashRecordView = null;
  }
}
