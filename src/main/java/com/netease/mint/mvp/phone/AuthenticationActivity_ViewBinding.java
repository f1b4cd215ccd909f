/*
 * Both constructors search a root view, which is the decor view by default. Three clickable views
 * get debounced listeners that pass the tapped view to onClick, and two of them are also stored on
 * the activity. Three display views are stored without listeners. unbind nulls the five activity
 * fields and then detaches the three listeners through the private view references.
 */
package com.netease.mint.mvp.phone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.view.ActivityTitleBar;
import com.netease.mint.view.AuthNumberView;

/**
 * Binds the code input, tip and buttons of AuthenticationActivity; clicks on submit, resend and the
 * phone number go to onClick. unbind() may be called only once.
 */
public class AuthenticationActivity_ViewBinding implements Unbinder {
  private AuthenticationActivity target;

  private View tvSendAuthenticationCodeView;

  private View tvResendView;

  /**
   * The phone-number view is kept only here, since the activity has no field for it, and unbind
   * needs it to remove the listener.
   */
  private View tvPhoneNumberView;

  @UiThread
  public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
    // Works only after the layout is inflated, because lookups go through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent, and castView throws if the view is not a TextView, naming the
    // field either way.
    view = Utils.findRequiredView(source, R.id.tv_send_authentication_code, "field 'tvSendAuthenticationCode' and method 'onClick'");
    target.tvSendAuthenticationCode = Utils.castView(view, R.id.tv_send_authentication_code, "field 'tvSendAuthenticationCode'", TextView.class);
    tvSendAuthenticationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The one onClick sees the tapped view p0 and uses it to tell the three sources apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tvResend' and method 'onClick'");
    target.tvResend = Utils.castView(view, R.id.tv_resend, "field 'tvResend'", TextView.class);
    tvResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is registered for clicks only, so the message names just the method.
    view = Utils.findRequiredView(source, R.id.tv_phone_number, "method 'onClick'");
    tvPhoneNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.anvCode = Utils.findRequiredViewAsType(source, R.id.anv_code, "field 'anvCode'", AuthNumberView.class);
    target.atbTop = Utils.findRequiredViewAsType(source, R.id.atb_top, "field 'atbTop'", ActivityTitleBar.class);
    target.tvAuthenticationTip = Utils.findRequiredViewAsType(source, R.id.tv_authentication_tip, "field 'tvAuthenticationTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind fails at the check above instead of nulling
    // fields twice.
    this.target = null;

    target.tvSendAuthenticationCode = null;
    target.tvResend = null;
    target.anvCode = null;
    target.atbTop = null;
    target.tvAuthenticationTip = null;

    tvSendAuthenticationCodeView.setOnClickListener(null);
    tvSendAuthenticationCodeView = null;
    tvResendView.setOnClickListener(null);
    tvResendView = null;
    tvPhoneNumberView.setOnClickListener(null);
    tvPhoneNumberView = null;
  }
}
