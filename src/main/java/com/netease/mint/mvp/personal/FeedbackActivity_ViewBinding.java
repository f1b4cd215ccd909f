/*
 * The constructor resolves seven views under source, which is the decor view by default, and casts
 * each into the matching activity field. No listeners are attached here, so unbind only nulls
 * those seven fields after marking the binding spent.
 */
package com.netease.mint.mvp.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.platform.view.mkloader.MKLoader;
import com.netease.mint.view.ActivityTitleBar;

/**
 * Binds FeedbackActivity's views. Its listeners are set in loadSettings, so unbind only clears the
 * fields.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; it is null afterwards, which makes another unbind throw.
   */
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The decor view contains the inflated layout only after setContentView, so call this
    // afterwards.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, naming the field in the
    // message, so binding stops at the first mismatch.
    target.mAtbTitle = Utils.findRequiredViewAsType(source, R.id.atb_title, "field 'mAtbTitle'", ActivityTitleBar.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mEtContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'mEtContact'", EditText.class);
    target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'mBtnCommit'", TextView.class);
    // The view under this id has to be an MKLoader or a subclass of it, or the cast fails.
    target.mMklLoading = Utils.findRequiredViewAsType(source, R.id.mkl_loading, "field 'mMklLoading'", MKLoader.class);
    target.mImgPhoto = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'mImgPhoto'", ImageView.class);
    target.mTvClosed = Utils.findRequiredViewAsType(source, R.id.tv_closed, "field 'mTvClosed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAtbTitle = null;
    target.mEtContent = null;
    target.mEtContact = null;
    target.mBtnCommit = null;
    target.mMklLoading = null;
    target.mImgPhoto = null;
    target.mTvClosed = null;
  }
}
