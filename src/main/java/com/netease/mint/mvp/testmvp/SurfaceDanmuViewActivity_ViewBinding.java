/*
 * Binds the sfv_danmu view of a SurfaceDanmuViewActivity to its sfvDanmu field as a
 * DanmakuSurfaceView, and clears that field on unbind. The one-argument constructor searches the
 * activity's decor view, and a second unbind throws because target is already null.
 */
package com.netease.mint.mvp.testmvp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.mint.R;
import com.netease.mint.platform.view.surfacedanmu.DanmakuSurfaceView;

@SuppressWarnings("unchecked")
public class SurfaceDanmuViewActivity_ViewBinding implements Unbinder {
  private SurfaceDanmuViewActivity target;

  @UiThread
  public SurfaceDanmuViewActivity_ViewBinding(SurfaceDanmuViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurfaceDanmuViewActivity_ViewBinding(SurfaceDanmuViewActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a DanmakuSurfaceView.
    target.sfvDanmu = Utils.findRequiredViewAsType(source, R.id.sfv_danmu, "field 'sfvDanmu'", DanmakuSurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurfaceDanmuViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sfvDanmu = null;
  }
}
