/*
 * Binds SettingActivity's settings-screen views to its fields and wires up click handling. The
 * constructor looks up each id under a root view and stores the view on the activity. For eleven
 * of those views it also keeps its own reference and installs a debounced listener that forwards
 * to the activity's onClick(View). unbind reverses this: it nulls every activity field, removes
 * the eleven listeners and drops its references, and it may run only once per binding. Between
 * construction and unbind the activity holds the view fields, while the binding holds only the
 * views that carry listeners.
 */
package com.netease.mint.mvp.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.platform.view.mkloader.MKLoader;

public class SettingActivity_ViewBinding implements Unbinder {

  /**
   * Activity receiving the bindings. It is set in the constructor and nulled at the start of
   * unbind, which is how a repeated unbind is detected.
   */
  private SettingActivity target;

  /**
   * Each view field below holds a view that got a click listener, kept so unbind can later detach
   * that listener. Views bound without a listener have no such field here.
   */
  private View view2131755526;

  private View view2131755541;

  private View view2131755547;

  private View view2131755548;

  private View view2131755543;

  private View view2131755550;

  private View view2131755544;

  private View view2131755545;

  private View view2131755546;

  private View view2131755549;

  private View view2131755540;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id isn't found under source, and the quoted text names the
    // field and method in that error. Because assignments run in order, a failure partway leaves
    // earlier activity fields set and later ones still unset.
    view = Utils.findRequiredView(source, R.id.back_panel_setting, "field 'mBackPanelSetting' and method 'onClick'");
    // castView checks that the found view really is a LinearLayout and throws otherwise, so a
    // layout change to another view type fails here rather than at a later use.
    target.mBackPanelSetting = Utils.castView(view, R.id.back_panel_setting, "field 'mBackPanelSetting'", LinearLayout.class);
    view2131755526 = view;
    // Debounced listener, so a rapid repeat click is dropped instead of reaching onClick twice.
    // Every listener in this constructor calls the same onClick, which must tell the sources apart
    // by the passed view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and type-checked in one step and are not remembered by
    // the binding, so unbind only nulls their activity field.
    target.mSwitchSetting = Utils.findRequiredViewAsType(source, R.id.switch_setting, "field 'mSwitchSetting'", SwitchCompat.class);
    target.mNewMessagePanelSetting = Utils.findRequiredViewAsType(source, R.id.new_message_panel_setting, "field 'mNewMessagePanelSetting'", RelativeLayout.class);
    target.mSwitchNotifyReplay = Utils.findRequiredViewAsType(source, R.id.switch_notify_replay, "field 'mSwitchNotifyReplay'", SwitchCompat.class);
    target.mRlNotifyReplay = Utils.findRequiredViewAsType(source, R.id.rl_notify_reply, "field 'mRlNotifyReplay'", RelativeLayout.class);
    // Bound as a plain View, so no type check is applied and any view with this id is accepted.
    target.mVNotifyReplay = Utils.findRequiredView(source, R.id.v_notify_reply, "field 'mVNotifyReplay'");
    // Same pattern as the back panel: look up, cast to RelativeLayout, remember for unbind, then
    // attach the forwarding listener.
    view = Utils.findRequiredView(source, R.id.clean_pannel_setting, "field 'mCleanPannelSetting' and method 'onClick'");
    target.mCleanPannelSetting = Utils.castView(view, R.id.clean_pannel_setting, "field 'mCleanPannelSetting'", RelativeLayout.class);
    view2131755541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutus_panel_setting, "field 'mAboutusPanelSetting' and method 'onClick'");
    target.mAboutusPanelSetting = Utils.castView(view, R.id.aboutus_panel_setting, "field 'mAboutusPanelSetting'", RelativeLayout.class);
    view2131755547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_pannel_setting, "field 'mTestPannelSetting' and method 'onClick'");
    target.mTestPannelSetting = Utils.castView(view, R.id.test_pannel_setting, "field 'mTestPannelSetting'", RelativeLayout.class);
    view2131755548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_logout_setting, "field 'mBtLogoutSetting' and method 'onClick'");
    target.mBtLogoutSetting = Utils.castView(view, R.id.bt_logout_setting, "field 'mBtLogoutSetting'", Button.class);
    view2131755550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_pannel_setting, "field 'mAgreementPannelSetting' and method 'onClick'");
    target.mAgreementPannelSetting = Utils.castView(view, R.id.agreement_pannel_setting, "field 'mAgreementPannelSetting'", RelativeLayout.class);
    view2131755543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field names here are used exactly as the activity declares them, and the description text
    // must match them for the error message to point to the right field.
    view = Utils.findRequiredView(source, R.id.rl_regulations_manager_user, "field 'rl_regulations_manager_user' and method 'onClick'");
    target.rl_regulations_manager_user = Utils.castView(view, R.id.rl_regulations_manager_user, "field 'rl_regulations_manager_user'", RelativeLayout.class);
    view2131755544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_regulations_manager_anchor, "field 'rl_regulations_manager_anchor' and method 'onClick'");
    target.rl_regulations_manager_anchor = Utils.castView(view, R.id.rl_regulations_manager_anchor, "field 'rl_regulations_manager_anchor'", RelativeLayout.class);
    view2131755545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_regulations_manager_short_video, "field 'rl_regulations_manager_short_video' and method 'onClick'");
    target.rl_regulations_manager_short_video = Utils.castView(view, R.id.rl_regulations_manager_short_video, "field 'rl_regulations_manager_short_video'", RelativeLayout.class);
    view2131755546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cache-size text and its loader get no listener. Any missing id from here on still aborts
    // the rest of the constructor.
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    target.mMklClearCache = Utils.findRequiredViewAsType(source, R.id.mkl_clear_cache, "field 'mMklClearCache'", MKLoader.class);
    // Panel that forwards clicks like the others; its view is kept in the field unbind clears next
    // to last.
    view = Utils.findRequiredView(source, R.id.changeEnvironment_pannel_setting, "field 'mChangeEnvironmentPannelSetting' and method 'onClick'");
    target.mChangeEnvironmentPannelSetting = Utils.castView(view, R.id.changeEnvironment_pannel_setting, "field 'mChangeEnvironmentPannelSetting'", RelativeLayout.class);
    view2131755549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLocalAccountChangeSetting = Utils.findRequiredViewAsType(source, R.id.local_account_change_setting, "field 'mLocalAccountChangeSetting'", RelativeLayout.class);
    target.mLocalAccountChangeSwitch = Utils.findRequiredViewAsType(source, R.id.local_account_change_switch, "field 'mLocalAccountChangeSwitch'", SwitchCompat.class);
    target.mAccountChangeSetting = Utils.findRequiredViewAsType(source, R.id.account_change_setting, "field 'mAccountChangeSetting'", RelativeLayout.class);
    target.mSwitchNotifyShortvideo = Utils.findRequiredViewAsType(source, R.id.switch_notify_shortvideo, "field 'mSwitchNotifyShortvideo'", SwitchCompat.class);
    target.rlNotifyIm = Utils.findRequiredViewAsType(source, R.id.rl_notify_im, "field 'rlNotifyIm'", RelativeLayout.class);
    // The layout id switch_notify_rl_notify_im differs from the field name mSwitchNotifyIm, and
    // the lookup depends only on the id.
    target.mSwitchNotifyIm = Utils.findRequiredViewAsType(source, R.id.switch_notify_rl_notify_im, "field 'mSwitchNotifyIm'", SwitchCompat.class);
    target.mRlNotifyShortvideo = Utils.findRequiredViewAsType(source, R.id.rl_notify_shortvideo, "field 'mRlNotifyShortvideo'", RelativeLayout.class);
    // Last listener installed; its view is the final one whose listener unbind removes.
    view = Utils.findRequiredView(source, R.id.rl_shield_private_message_manager, "field 'mRlShieldPrivateMessageManager' and method 'onClick'");
    target.mRlShieldPrivateMessageManager = Utils.castView(view, R.id.rl_shield_private_message_manager, "field 'mRlShieldPrivateMessageManager'", RelativeLayout.class);
    view2131755540 = view;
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
    SettingActivity target = this.target;
    // Example: the first call finds target set and proceeds, and a second call finds the null
    // written just below and throws. So each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps so the guard above trips on any later call, even if a
    // step below throws.
    this.target = null;

    // Nulls all twenty-five activity view fields, including those bound without a listener, so the
    // activity stops holding views after teardown.
    target.mBackPanelSetting = null;
    target.mSwitchSetting = null;
    target.mNewMessagePanelSetting = null;
    target.mSwitchNotifyReplay = null;
    target.mRlNotifyReplay = null;
    target.mVNotifyReplay = null;
    target.mCleanPannelSetting = null;
    target.mAboutusPanelSetting = null;
    target.mTestPannelSetting = null;
    target.mBtLogoutSetting = null;
    target.mAgreementPannelSetting = null;
    target.rl_regulations_manager_user = null;
    target.rl_regulations_manager_anchor = null;
    target.rl_regulations_manager_short_video = null;
    target.mTvCacheSize = null;
    target.mMklClearCache = null;
    target.mChangeEnvironmentPannelSetting = null;
    target.mLocalAccountChangeSetting = null;
    target.mLocalAccountChangeSwitch = null;
    target.mAccountChangeSetting = null;
    target.mSwitchNotifyShortvideo = null;
    target.rlNotifyIm = null;
    target.mSwitchNotifyIm = null;
    target.mRlNotifyShortvideo = null;
    target.mRlShieldPrivateMessageManager = null;

    // Each listener captures the activity, so removing it before dropping the reference stops a
    // still-attached view from keeping the activity reachable. The same two steps repeat for all
    // eleven listener views.
    view2131755526.setOnClickListener(null);
    view2131755526 = null;
    view2131755541.setOnClickListener(null);
    view2131755541 = null;
    view2131755547.setOnClickListener(null);
    view2131755547 = null;
    view2131755548.setOnClickListener(null);
    view2131755548 = null;
    view2131755550.setOnClickListener(null);
    view2131755550 = null;
    view2131755543.setOnClickListener(null);
    view2131755543 = null;
    view2131755544.setOnClickListener(null);
    view2131755544 = null;
    view2131755545.setOnClickListener(null);
    view2131755545 = null;
    view2131755546.setOnClickListener(null);
    view2131755546 = null;
    view2131755549.setOnClickListener(null);
    view2131755549 = null;
    view2131755540.setOnClickListener(null);
    view2131755540 = null;
  }
}
