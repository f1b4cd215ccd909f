/*
 * Connects a LoginTestActivity to its layout through Butterknife. The constructor finds each
 * required view by ID under the source view, checks its type and stores it in the activity's
 * fields. Four of those views also get a debouncing click listener, and every one of those
 * listeners forwards to the activity's single onClick. unbind reverses this: it nulls the fields
 * and detaches the listeners. It may run only once per binding.
 */
package com.netease.mint.mvp.testmvp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.mint.R;
import com.netease.mint.platform.control.GiftAdvanceComponent;

public class LoginTestActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity while bound; null after unbind, which is how a second unbind is detected.
   */
  private LoginTestActivity target;

  /**
   * These four views are kept so that unbind can remove the click listeners it attached, even
   * after the activity's fields are nulled.
   */
  private View tvLoginView;
  private View tvBindPhoneView;
  private View tvUserCardView;
  private View tvWebviewView;

  @UiThread
  public LoginTestActivity_ViewBinding(LoginTestActivity target) {
    // Without an explicit root, the window's decor view is searched, so any view in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginTestActivity_ViewBinding(final LoginTestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field when the ID is missing or
    // the view has a different type.
    target.giftAdvanceComponent = Utils.findRequiredViewAsType(source, R.id.gac, "field 'giftAdvanceComponent'", GiftAdvanceComponent.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lt, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", LinearLayout.class);
    target.fl_root = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'fl_root'", FrameLayout.class);
    // Looked up and cast in two steps because the raw view is needed again for the listener and
    // for the saved reference.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    // The debouncing listener ignores a click that arrives right after another. Otherwise a quick
    // double tap would call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view shares this handler, which receives the clicked view so it can tell
        // which one fired.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_phone, "field 'tvBindPhone' and method 'onClick'");
    target.tvBindPhone = Utils.castView(view, R.id.tv_bind_phone, "field 'tvBindPhone'", TextView.class);
    tvBindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.et_live_recommend = Utils.findRequiredViewAsType(source, R.id.et_live_recommend, "field 'et_live_recommend'", EditText.class);
    target.ivImageviewTest = Utils.findRequiredViewAsType(source, R.id.iv_imageview_test, "field 'ivImageviewTest'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_card, "field 'tv_user_card' and method 'onClick'");
    target.tv_user_card = Utils.castView(view, R.id.tv_user_card, "field 'tv_user_card'", TextView.class);
    tvUserCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_webview, "field 'tv_webview' and method 'onClick'");
    target.tv_webview = Utils.castView(view, R.id.tv_webview, "field 'tv_webview'", TextView.class);
    tvWebviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rl_margin_test = Utils.findRequiredViewAsType(source, R.id.rl_margin_test, "field 'rl_margin_test'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginTestActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call fails at the check above.
    this.target = null;

    target.giftAdvanceComponent = null;
    target.lottieAnimationView = null;
    target.rootview = null;
    target.fl_root = null;
    target.tvLogin = null;
    target.tvBindPhone = null;
    target.et_live_recommend = null;
    target.ivImageviewTest = null;
    target.tv_user_card = null;
    target.tv_webview = null;
    target.rl_margin_test = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, which they
    // captured through the final target parameter.
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvBindPhoneView.setOnClickListener(null);
    tvBindPhoneView = null;
    tvUserCardView.setOnClickListener(null);
    tvUserCardView = null;
    tvWebviewView.setOnClickListener(null);
    tvWebviewView = null;
  }
}
