/*
 * Three views are found and given debounced listeners that all pass the clicked view to onClick,
 * but only back_input_editname is also stored on the activity. The name EditText is bound without
 * a listener. unbind clears the two activity fields first and then detaches the three listeners.
 */
package com.netease.mint.mvp.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;

/**
 * Binds EditNameActivity's name field and clear button; clicks on back, save and clear go to onClick.
 * unbind() may be called only once.
 */
public class EditNameActivity_ViewBinding implements Unbinder {
  private EditNameActivity target;

  /**
   * These three exist only so unbind can reach the clicked views; the two panels have no field on
   * the activity.
   */
  private View backPanelEditnameView;

  private View savePanelEditnameView;

  private View backInputEditnameView;

  @UiThread
  public EditNameActivity_ViewBinding(EditNameActivity target) {
    // Looks up ids in the decor view, so the layout has to be inflated first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditNameActivity_ViewBinding(final EditNameActivity target, View source) {
    this.target = target;

    View view;
    // The message names only the method because this view has no activity field.
    view = Utils.findRequiredView(source, R.id.back_panel_editname, "method 'onClick'");
    backPanelEditnameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One shared onClick receives the clicked view p0 to tell the three sources apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_panel_editname, "method 'onClick'");
    savePanelEditnameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_input_editname, "field 'mIvBackInput' and method 'onClick'");
    target.mIvBackInput = Utils.castView(view, R.id.back_input_editname, "field 'mIvBackInput'", ImageView.class);
    backInputEditnameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtNameEditname = Utils.findRequiredViewAsType(source, R.id.et_name_editname, "field 'mEtNameEditname'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind sees null here and throws.
    this.target = null;

    target.mIvBackInput = null;
    target.mEtNameEditname = null;

    backPanelEditnameView.setOnClickListener(null);
    backPanelEditnameView = null;
    savePanelEditnameView.setOnClickListener(null);
    savePanelEditnameView = null;
    backInputEditnameView.setOnClickListener(null);
    backInputEditnameView = null;
  }
}
