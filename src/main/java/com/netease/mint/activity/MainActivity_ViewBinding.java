/*
 * Wires MainActivity's views from a root view. Each of the three clickable views is found as
 * required, cast into its activity field and given a debouncing listener that forwards to
 * target.onClick. The text view is only found and assigned. unbind nulls the fields, then removes
 * the listeners through the kept view references.
 */
package com.netease.mint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;

/**
 * Binds MainActivity's test views and sends their clicks to onClick. unbind() may be called only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View mainBtView;

  private View mainBtTestView;

  private View mainPicTestView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so it only works once setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when no view with this id exists under source, and the string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.main_bt, "field 'mainBt' and method 'onClick'");
    target.mainBt = Utils.castView(view, R.id.main_bt, "field 'mainBt'", Button.class);
    // Kept apart from the activity field so that unbind can still remove the listener after the
    // field has been nulled.
    mainBtView = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_bt_test, "field 'mainBtTest' and method 'onClick'");
    target.mainBtTest = Utils.castView(view, R.id.main_bt_test, "field 'mainBtTest'", Button.class);
    mainBtTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_pic_test, "field 'picTest' and method 'onClick'");
    target.picTest = Utils.castView(view, R.id.main_pic_test, "field 'picTest'", CustomDraweeView.class);
    mainPicTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mainTv gets no listener, so unbind only nulls its field.
    target.mainTv = Utils.findRequiredViewAsType(source, R.id.main_tv, "field 'mainTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainBt = null;
    target.mainBtTest = null;
    target.picTest = null;
    target.mainTv = null;

    mainBtView.setOnClickListener(null);
    mainBtView = null;
    mainBtTestView.setOnClickListener(null);
    mainBtTestView = null;
    mainPicTestView.setOnClickListener(null);
    mainPicTestView = null;
  }
}
