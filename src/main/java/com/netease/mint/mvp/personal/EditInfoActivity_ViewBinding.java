/*
 * Binds the edit-info screen's views to its fields and wires five panels to the screen's click
 * handler. The constructor looks up each required view under a root view, checks its type, stores
 * it in the matching field, and sets a debouncing click listener on every clickable panel. The
 * binding keeps its own reference to each clickable panel so that unbind() can detach the
 * listeners later. unbind() must run at most once, after which the screen's bound fields are all
 * null.
 */
package com.netease.mint.mvp.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;

public class EditInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value here means the bindings are already cleared.
   */
  private EditInfoActivity target;

  /**
   * Clickable panels are kept here only so unbind() can remove their listeners; the screen's own
   * fields are nulled first.
   */
  private View backPanelEditinfoView;

  private View avatarPanelEditinfoView;

  private View namePanelEditinfoView;

  private View sexPanelEditinfoView;

  private View signaturePanelEditinfoView;

  @UiThread
  public EditInfoActivity_ViewBinding(EditInfoActivity target) {
    // Uses the window's decor view as the search root, so every id in the whole window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method if the id is missing from
    // the layout, so a layout change that drops a panel is caught here.
    view = Utils.findRequiredView(source, R.id.back_panel_editinfo, "field 'mBackPanelEditinfo' and method 'onClick'");
    // castView checks the found view's type; if the layout declares something that is not a
    // LinearLayout, binding stops with an error.
    target.mBackPanelEditinfo = Utils.castView(view, R.id.back_panel_editinfo, "field 'mBackPanelEditinfo'", LinearLayout.class);
    backPanelEditinfoView = view;
    // The debouncing listener lets a rapid double tap reach onClick only once; all five panels
    // send their click to the same target.onClick, which tells them apart by view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler go straight through findRequiredViewAsType, which does the
    // lookup and the type check in one call.
    target.mCustomviewEditinfo = Utils.findRequiredViewAsType(source, R.id.customview_editinfo, "field 'mCustomviewEditinfo'", CustomDraweeView.class);
    view = Utils.findRequiredView(source, R.id.avatar_panel_editinfo, "field 'mAvatarPanelEditinfo' and method 'onClick'");
    target.mAvatarPanelEditinfo = Utils.castView(view, R.id.avatar_panel_editinfo, "field 'mAvatarPanelEditinfo'", RelativeLayout.class);
    avatarPanelEditinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIcNameRightEditinfo = Utils.findRequiredViewAsType(source, R.id.ic_name_right_editinfo, "field 'mIcNameRightEditinfo'", ImageView.class);
    target.mTvNameEditinfo = Utils.findRequiredViewAsType(source, R.id.tv_name_editinfo, "field 'mTvNameEditinfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.name_panel_editinfo, "field 'mNamePanelEditinfo' and method 'onClick'");
    target.mNamePanelEditinfo = Utils.castView(view, R.id.name_panel_editinfo, "field 'mNamePanelEditinfo'", RelativeLayout.class);
    namePanelEditinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIcSexRightEditinfo = Utils.findRequiredViewAsType(source, R.id.ic_sex_right_editinfo, "field 'mIcSexRightEditinfo'", ImageView.class);
    target.mTvSexEditinfo = Utils.findRequiredViewAsType(source, R.id.tv_sex_editinfo, "field 'mTvSexEditinfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sex_panel_editinfo, "field 'mSexPanelEditinfo' and method 'onClick'");
    target.mSexPanelEditinfo = Utils.castView(view, R.id.sex_panel_editinfo, "field 'mSexPanelEditinfo'", RelativeLayout.class);
    sexPanelEditinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIcSignatureRightEditinfo = Utils.findRequiredViewAsType(source, R.id.ic_signature_right_editinfo, "field 'mIcSignatureRightEditinfo'", ImageView.class);
    target.mTvSignatureEditinfo = Utils.findRequiredViewAsType(source, R.id.tv_signature_editinfo, "field 'mTvSignatureEditinfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.signature_panel_editinfo, "field 'mSignaturePanelEditinfo' and method 'onClick'");
    target.mSignaturePanelEditinfo = Utils.castView(view, R.id.signature_panel_editinfo, "field 'mSignaturePanelEditinfo'", RelativeLayout.class);
    signaturePanelEditinfoView = view;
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
    EditInfoActivity target = this.target;
    // A second unbind() throws instead of silently doing nothing, because target has already been
    // cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeat call hits the check above.
    this.target = null;

    target.mBackPanelEditinfo = null;
    target.mCustomviewEditinfo = null;
    target.mAvatarPanelEditinfo = null;
    target.mIcNameRightEditinfo = null;
    target.mTvNameEditinfo = null;
    target.mNamePanelEditinfo = null;
    target.mIcSexRightEditinfo = null;
    target.mTvSexEditinfo = null;
    target.mSexPanelEditinfo = null;
    target.mIcSignatureRightEditinfo = null;
    target.mTvSignatureEditinfo = null;
    target.mSignaturePanelEditinfo = null;

    // Removing each listener drops the anonymous listener, which holds the final target reference,
    // so the views stop keeping the screen reachable.
    backPanelEditinfoView.setOnClickListener(null);
    backPanelEditinfoView = null;
    avatarPanelEditinfoView.setOnClickListener(null);
    avatarPanelEditinfoView = null;
    namePanelEditinfoView.setOnClickListener(null);
    namePanelEditinfoView = null;
    sexPanelEditinfoView.setOnClickListener(null);
    sexPanelEditinfoView = null;
    signaturePanelEditinfoView.setOnClickListener(null);
    signaturePanelEditinfoView = null;
  }
}
