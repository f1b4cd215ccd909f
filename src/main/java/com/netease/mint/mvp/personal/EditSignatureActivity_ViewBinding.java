/*
 * Binds the edit-signature screen's two panels, text field and counter label to its fields, and
 * sends clicks on both panels to the screen's onClick. The constructor looks up each required view
 * and checks its type, and unbind() clears the fields and removes the panel listeners. unbind()
 * may run only once; a second call throws.
 */
package com.netease.mint.mvp.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;

public class EditSignatureActivity_ViewBinding implements Unbinder {
  private EditSignatureActivity target;

  /**
   * Clickable panels are held here so unbind() can detach their listeners after clearing the
   * screen's fields.
   */
  private View backPanelEditsignatureView;

  private View savePanelEditsignatureView;

  @UiThread
  public EditSignatureActivity_ViewBinding(EditSignatureActivity target) {
    // The decor view is the search root, so ids anywhere in the window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditSignatureActivity_ViewBinding(final EditSignatureActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming this field and method if the layout lacks this id; castView then
    // checks it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.back_panel_editsignature, "field 'mBackPanelEditsignature' and method 'onClick'");
    target.mBackPanelEditsignature = Utils.castView(view, R.id.back_panel_editsignature, "field 'mBackPanelEditsignature'", LinearLayout.class);
    backPanelEditsignatureView = view;
    // Debounced, so a quick double tap reaches onClick once; both panels share the same handler,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_panel_editsignature, "field 'mSavePanelEditsignature' and method 'onClick'");
    target.mSavePanelEditsignature = Utils.castView(view, R.id.save_panel_editsignature, "field 'mSavePanelEditsignature'", LinearLayout.class);
    savePanelEditsignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtSignatureEditsignature = Utils.findRequiredViewAsType(source, R.id.et_signature_editsignature, "field 'mEtSignatureEditsignature'", EditText.class);
    target.mTvLefttestnumEditsignature = Utils.findRequiredViewAsType(source, R.id.tv_lefttestnum_editsignature, "field 'mTvLefttestnumEditsignature'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditSignatureActivity target = this.target;
    // The target is cleared on the first call, so calling again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackPanelEditsignature = null;
    target.mSavePanelEditsignature = null;
    target.mEtSignatureEditsignature = null;
    target.mTvLefttestnumEditsignature = null;

    // Removing each listener releases the anonymous listener that holds the screen through its
    // captured target.
    backPanelEditsignatureView.setOnClickListener(null);
    backPanelEditsignatureView = null;
    savePanelEditsignatureView.setOnClickListener(null);
    savePanelEditsignatureView = null;
  }
}
