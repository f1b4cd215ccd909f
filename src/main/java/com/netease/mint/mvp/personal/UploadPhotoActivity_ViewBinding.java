/*
 * Connects UploadPhotoActivity's annotated fields to its layout views and sends clicks on the back
 * panel, photo view and upload button to the activity's onClick. The other views are only
 * assigned. unbind reverses all of this and throws if the bindings were already cleared.
 */
package com.netease.mint.mvp.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;

public class UploadPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; cleared by unbind and checked there to reject a repeated call.
   */
  private UploadPhotoActivity target;

  /**
   * Clickable views kept separately so their listeners can be detached after the activity's fields
   * are set to null.
   */
  private View view2131755609;
  private View view2131755612;
  private View view2131755613;

  /**
   * Searches from the window's decor view, so setContentView must have run first, as
   * initContentView does before binding.
   */
  @UiThread
  public UploadPhotoActivity_ViewBinding(UploadPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadPhotoActivity_ViewBinding(final UploadPhotoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here, naming the field and method involved.
    view = Utils.findRequiredView(source, R.id.back_panel_uploadphoto, "field 'mBackPanelUploadphoto' and method 'onClick'");
    target.mBackPanelUploadphoto = Utils.castView(view, R.id.back_panel_uploadphoto, "field 'mBackPanelUploadphoto'", LinearLayout.class);
    view2131755609 = view;
    // Repeated rapid taps are debounced, so a double tap on the photo view opens the gallery once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customview_uploadphoto, "field 'mCustomviewUploadphoto' and method 'onClick'");
    target.mCustomviewUploadphoto = Utils.castView(view, R.id.customview_uploadphoto, "field 'mCustomviewUploadphoto'", CustomDraweeView.class);
    view2131755612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain lookups for views the activity only reads or shows and hides.
    target.mPhotoPanelUploadphoto = Utils.findRequiredViewAsType(source, R.id.photo_panel_uploadphoto, "field 'mPhotoPanelUploadphoto'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_upload_uploadphoto, "field 'mBtUploadUploadphoto' and method 'onClick'");
    target.mBtUploadUploadphoto = Utils.castView(view, R.id.bt_upload_uploadphoto, "field 'mBtUploadUploadphoto'", Button.class);
    view2131755613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUploadLayoutUploadphoto = Utils.findRequiredViewAsType(source, R.id.upload_layout_uploadphoto, "field 'mUploadLayoutUploadphoto'", LinearLayout.class);
    target.mIvUploadedUploadphoto = Utils.findRequiredViewAsType(source, R.id.iv_uploaded_uploadphoto, "field 'mIvUploadedUploadphoto'", ImageView.class);
    target.mWaiteLayoutUploadphoto = Utils.findRequiredViewAsType(source, R.id.waite_layout_uploadphoto, "field 'mWaiteLayoutUploadphoto'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadPhotoActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackPanelUploadphoto = null;
    target.mCustomviewUploadphoto = null;
    target.mPhotoPanelUploadphoto = null;
    target.mBtUploadUploadphoto = null;
    target.mUploadLayoutUploadphoto = null;
    target.mIvUploadedUploadphoto = null;
    target.mWaiteLayoutUploadphoto = null;

    // Detaching the listeners releases their captured reference to the activity.
    view2131755609.setOnClickListener(null);
    view2131755609 = null;
    view2131755612.setOnClickListener(null);
    view2131755612 = null;
    view2131755613.setOnClickListener(null);
    view2131755613 = null;
  }
}
