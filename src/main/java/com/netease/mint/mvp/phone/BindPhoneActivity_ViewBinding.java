/*
 * Constructors bind against a root view, which is the decor view unless one is given. Five
 * clickable views are each found, cast into an activity field, kept in a private field and given a
 * debounced listener that hands the tapped view to onClick. Two more views are cast without
 * listeners. unbind checks that the binding is live, nulls the seven activity fields, then
 * detaches the five listeners in the order they were attached.
 */
package com.netease.mint.mvp.phone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.view.ActivityTitleBar;

/**
 * Binds the phone field, country row and buttons of BindPhoneActivity and sends their clicks to
 * onClick. unbind() may be called only once.
 */
public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which nulls it so that a second call
   * throws.
   */
  private BindPhoneActivity target;

  /**
   * The five view references below let unbind remove listeners without going through the
   * activity's fields, which it has already nulled by then.
   */
  private View llSelectNationView;

  private View tvSendAuthenticationCodeView;

  private View tvMintUserProtocolView;

  private View tvNationDistrictView;

  private View ivDeleteView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Lookups run against the decor view, so the content layout must be set before this call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // LinearLayout; each message names the field.
    view = Utils.findRequiredView(source, R.id.ll_select_nation, "field 'llSelectNation' and method 'onClick'");
    target.llSelectNation = Utils.castView(view, R.id.ll_select_nation, "field 'llSelectNation'", LinearLayout.class);
    llSelectNationView = view;
    // Debounced: a click that arrives before the main thread runs the re-enable step posted after
    // the previous click is dropped, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One onClick serves all five views and receives the tapped view to choose the action.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_authentication_code, "field 'tvSendAuthenticationCode' and method 'onClick'");
    target.tvSendAuthenticationCode = Utils.castView(view, R.id.tv_send_authentication_code, "field 'tvSendAuthenticationCode'", TextView.class);
    tvSendAuthenticationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mint_user_protocol, "field 'tvMintUserProtocol' and method 'onClick'");
    target.tvMintUserProtocol = Utils.castView(view, R.id.tv_mint_user_protocol, "field 'tvMintUserProtocol'", TextView.class);
    tvMintUserProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nation_district, "field 'tvNationDistrict' and method 'onClick'");
    target.tvNationDistrict = Utils.castView(view, R.id.tv_nation_district, "field 'tvNationDistrict'", TextView.class);
    tvNationDistrictView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title bar and the phone input take no clicks here, so each is looked up and cast in one
    // call.
    target.atbTop = Utils.findRequiredViewAsType(source, R.id.atb_top, "field 'atbTop'", ActivityTitleBar.class);
    target.etInputPhone = Utils.findRequiredViewAsType(source, R.id.et_input_phone, "field 'etInputPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSelectNation = null;
    target.tvSendAuthenticationCode = null;
    target.tvMintUserProtocol = null;
    target.tvNationDistrict = null;
    target.ivDelete = null;
    target.atbTop = null;
    target.etInputPhone = null;

    // Each anonymous listener captures target, so removing it drops this binding's path from the
    // view back to the activity.
    llSelectNationView.setOnClickListener(null);
    llSelectNationView = null;
    tvSendAuthenticationCodeView.setOnClickListener(null);
    tvSendAuthenticationCodeView = null;
    tvMintUserProtocolView.setOnClickListener(null);
    tvMintUserProtocolView = null;
    tvNationDistrictView.setOnClickListener(null);
    tvNationDistrictView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
