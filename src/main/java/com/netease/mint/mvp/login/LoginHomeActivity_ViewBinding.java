/*
 * Both constructors resolve views against a root view, which is the decor view by default. Five
 * clickable entries are cast into their fields, remembered privately and given debounced listeners
 * that pass the clicked view to onClick, and three more views are cast without listeners. unbind
 * nulls the eight activity fields, then removes and drops the five listeners.
 */
package com.netease.mint.mvp.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.view.ActivityTitleBar;

/**
 * Binds LoginHomeActivity's login entries and sends their clicks to onClick. unbind() may be called
 * only once.
 */
public class LoginHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; that null is what makes a second unbind
   * throw.
   */
  private LoginHomeActivity target;

  private View btnEmailView;

  private View btnVisitorView;

  private View ivLoginWechatView;

  private View ivLoginWeiboView;

  private View ivLoginQqView;

  @UiThread
  public LoginHomeActivity_ViewBinding(LoginHomeActivity target) {
    // The decor view holds the inflated content only once setContentView has run, so this must
    // come after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginHomeActivity_ViewBinding(final LoginHomeActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the layout lacks the id, with a message naming the field and method.
    view = Utils.findRequiredView(source, R.id.btn_email, "field 'btnEmail' and method 'onClick'");
    target.btnEmail = Utils.castView(view, R.id.btn_email, "field 'btnEmail'", TextView.class);
    btnEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five entries share this one handler, which receives the clicked view as p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_visitor, "field 'btnVisitor' and method 'onClick'");
    target.btnVisitor = Utils.castView(view, R.id.btn_visitor, "field 'btnVisitor'", TextView.class);
    btnVisitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_wechat, "field 'ivLoginWechat' and method 'onClick'");
    target.ivLoginWechat = Utils.castView(view, R.id.iv_login_wechat, "field 'ivLoginWechat'", ImageView.class);
    ivLoginWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_weibo, "field 'ivLoginWeibo' and method 'onClick'");
    target.ivLoginWeibo = Utils.castView(view, R.id.iv_login_weibo, "field 'ivLoginWeibo'", ImageView.class);
    ivLoginWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_qq, "field 'ivLoginQq' and method 'onClick'");
    target.ivLoginQq = Utils.castView(view, R.id.iv_login_qq, "field 'ivLoginQq'", ImageView.class);
    ivLoginQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.atbTop = Utils.findRequiredViewAsType(source, R.id.atb_top, "field 'atbTop'", ActivityTitleBar.class);
    // Field ivEmail is filled from the iv_login_log id, so the field name and the id name differ;
    // renaming either must keep that pairing.
    target.ivEmail = Utils.findRequiredViewAsType(source, R.id.iv_login_log, "field 'ivEmail'", ImageView.class);
    // These three have no click handler, so no private view reference is kept for them.
    target.loginHomeFl = Utils.findRequiredViewAsType(source, R.id.login_home_fl, "field 'loginHomeFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginHomeActivity target = this.target;
    // Throws on a repeat call because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEmail = null;
    target.btnVisitor = null;
    target.ivLoginWechat = null;
    target.ivLoginWeibo = null;
    target.ivLoginQq = null;
    target.atbTop = null;
    target.ivEmail = null;
    target.loginHomeFl = null;

    // Each anonymous listener captures target, so it is detached here once the fields are cleared.
    btnEmailView.setOnClickListener(null);
    btnEmailView = null;
    btnVisitorView.setOnClickListener(null);
    btnVisitorView = null;
    ivLoginWechatView.setOnClickListener(null);
    ivLoginWechatView = null;
    ivLoginWeiboView.setOnClickListener(null);
    ivLoginWeiboView = null;
    ivLoginQqView.setOnClickListener(null);
    ivLoginQqView = null;
  }
}
