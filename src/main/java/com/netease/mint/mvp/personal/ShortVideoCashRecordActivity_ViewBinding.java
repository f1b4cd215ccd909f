/*
 * Connects the activity's annotated fields and click method to views in its window. Each required
 * view is looked up by id and cast to the field's type, and the three clickable ones get
 * debouncing listeners that forward to the activity's onClick. Those clickable views are kept in
 * fields so unbind can detach their listeners; unbind then clears every bound field and may run
 * only once.
 */
package com.netease.mint.mvp.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.view.NetworkStatusView;

public class ShortVideoCashRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private ShortVideoCashRecordActivity target;

  /**
   * The numbered fields hold the clickable views so unbind can remove their listeners.
   */
  private View view2131755310;

  private View view2131755325;

  private View view2131755326;

  @UiThread
  public ShortVideoCashRecordActivity_ViewBinding(ShortVideoCashRecordActivity target) {
    // The single-argument form binds against the window's decor view, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortVideoCashRecordActivity_ViewBinding(final ShortVideoCashRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.back_panel_cash, "field 'mBackPanelCash' and method 'onClick'");
    target.mBackPanelCash = Utils.castView(view, R.id.back_panel_cash, "field 'mBackPanelCash'", LinearLayout.class);
    view2131755310 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in a single step.
    target.mValidateCodeAlpayBandedLayoutCash = Utils.findRequiredViewAsType(source, R.id.validate_code_alpay_banded_layout_cash, "field 'mValidateCodeAlpayBandedLayoutCash'", LinearLayout.class);
    target.mTvReminderValidateCodeAlpayBandedCash = Utils.findRequiredViewAsType(source, R.id.tv_reminder_validate_code_alpay_banded_cash, "field 'mTvReminderValidateCodeAlpayBandedCash'", TextView.class);
    target.mEtValidateCodeAlpayBandedCash = Utils.findRequiredViewAsType(source, R.id.et_validate_code_alpay_banded_cash, "field 'mEtValidateCodeAlpayBandedCash'", EditText.class);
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
    target.mLlCashRecordList = Utils.findRequiredViewAsType(source, R.id.ll_cash_record_list, "field 'mLlCashRecordList'", FrameLayout.class);
    target.mRecycleriewCashRecord = Utils.findRequiredViewAsType(source, R.id.recylerview_cash_record, "field 'mRecycleriewCashRecord'", AutoLoadRecyclerView.class);
    target.mSwipeRefreshLayoutCashRecord = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_cash_record, "field 'mSwipeRefreshLayoutCashRecord'", SwipeRefreshLayout.class);
    target.mNsvStastus = Utils.findRequiredViewAsType(source, R.id.nsv_status, "field 'mNsvStastus'", NetworkStatusView.class);
    target.mCashRecordTitle = Utils.findRequiredViewAsType(source, R.id.cash_record_title, "field 'mCashRecordTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoCashRecordActivity target = this.target;
    // A second call throws, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.mBackPanelCash = null;
    target.mValidateCodeAlpayBandedLayoutCash = null;
    target.mTvReminderValidateCodeAlpayBandedCash = null;
    target.mEtValidateCodeAlpayBandedCash = null;
    target.mBtGetValidateCodeAlpayBandedCash = null;
    target.mBtConfirmValidateCodeAlpayBandedCash = null;
    target.mLlCashRecordList = null;
    target.mRecycleriewCashRecord = null;
    target.mSwipeRefreshLayoutCashRecord = null;
    target.mNsvStastus = null;
    target.mCashRecordTitle = null;

    // Removing the listeners stops the views from reaching the activity through them.
    view2131755310.setOnClickListener(null);
    view2131755310 = null;
    view2131755325.setOnClickListener(null);
    view2131755325 = null;
    view2131755326.setOnClickListener(null);
    view2131755326 = null;
  }
}
