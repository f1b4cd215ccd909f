/*
 * The two constructors bind against either the activity's decor view or a given root. Each
 * clickable view is looked up once, cast into its field, remembered in a private field and given a
 * debounced listener, while four display-only views are only looked up and cast. unbind first
 * nulls the activity's eleven fields, then detaches and drops the seven remembered listener views,
 * so neither side keeps a reference to the other.
 */
package com.netease.mint.mvp.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.view.ActivityTitleBar;
import com.netease.mint.view.AutoCompleteUserName;

/**
 * Binds LoginActivity's account fields, clear buttons and third-party icons, and sends their clicks to
 * onClick. unbind() may be called only once.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as spent.
   */
  private LoginActivity target;

  /**
   * Each of these seven holds a clicked view only so that unbind can remove its listener after the
   * activity's own fields are cleared.
   */
  private View ibDeleteView;

  private View ibDeletePasswordView;

  private View tvForgetPasswordView;

  private View btnLoginView;

  private View ivLoginWechatView;

  private View ivLoginWeiboView;

  private View ivLoginQqView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so it works only after setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent and names the field and method in the message,
    // so a layout change fails here at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.ib_delete, "field 'ibDelete' and method 'onClick'");
    target.ibDelete = Utils.castView(view, R.id.ib_delete, "field 'ibDelete'", ImageButton.class);
    ibDeleteView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has run the
    // re-enable step it posts after each click, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, which lets the single onClick tell the seven buttons apart by
        // view or id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_delete_password, "field 'ibDeletePassword' and method 'onClick'");
    target.ibDeletePassword = Utils.castView(view, R.id.ib_delete_password, "field 'ibDeletePassword'", ImageButton.class);
    ibDeletePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onClick'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    tvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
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
    // Display-only views need no listener, so they are found and cast in one step and get no
    // private reference.
    target.atbTop = Utils.findRequiredViewAsType(source, R.id.atb_top, "field 'atbTop'", ActivityTitleBar.class);
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", AutoCompleteUserName.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.ivLoginLog = Utils.findRequiredViewAsType(source, R.id.iv_login_log, "field 'ivLoginLog'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target null and throws rather than touching views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field set in the constructor, including the four without listeners.
    target.ibDelete = null;
    target.ibDeletePassword = null;
    target.tvForgetPassword = null;
    target.btnLogin = null;
    target.ivLoginWechat = null;
    target.ivLoginWeibo = null;
    target.ivLoginQq = null;
    target.atbTop = null;
    target.etUser = null;
    target.etPassword = null;
    target.ivLoginLog = null;

    // Each anonymous listener captures target, so removing it breaks the path from the view back
    // to the activity.
    ibDeleteView.setOnClickListener(null);
    ibDeleteView = null;
    ibDeletePasswordView.setOnClickListener(null);
    ibDeletePasswordView = null;
    tvForgetPasswordView.setOnClickListener(null);
    tvForgetPasswordView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ivLoginWechatView.setOnClickListener(null);
    ivLoginWechatView = null;
    ivLoginWeiboView.setOnClickListener(null);
    ivLoginWeiboView = null;
    ivLoginQqView.setOnClickListener(null);
    ivLoginQqView = null;
  }
}
