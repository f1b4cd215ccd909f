/*
 * Base activity for MVP screens that records itself in ActivityRecordManager from onCreate to
 * onDestroy. It keeps landscape in step with rotation and feeds resume, pause and touch events to
 * BugTagHelper. It also applies a shared window fit and exit animation. Subclasses that override
 * switchToPortrait or switchToLandscape should call super, or landscape stops tracking the
 * orientation.
 */
package com.netease.mint.component.biz.mvp;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

import com.netease.mint.component.biz.delegate.BugTagHelper;
import com.netease.mint.component.mvp.p.IPresenter;
import com.netease.mint.component.mvp.v.BaseMVPActivity;
import com.netease.mint.component.ui.view.base.ILoading;
import com.netease.mint.component.ui.statusview.StatusLayoutManager;
import com.netease.mint.component.ui.view.MintLoadingView;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;

/**
 * activity基类模板
 */
public abstract class BaseActivity<P extends IPresenter> extends BaseMVPActivity<P> {

    protected boolean landscape = false;

    /*页面状态布局管理*/
    protected StatusLayoutManager statusLayoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under its class name, so a newer instance of the same class replaces this
        // entry.
        ActivityRecordManager.getInstance().addActivity(this);
        // Initial value comes from the current configuration. onConfigurationChanged updates it
        // only when the activity handles orientation changes itself; otherwise the activity is
        // recreated and this line runs again.
        landscape = UIUtil.isLandscape(this);
    }

    /**
     * 业务方有特殊需求可以重写
     */
    @Override
    protected ILoading createLoading() {
        return new MintLoadingView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRecordManager.getInstance().removeActivity(this);
    }

    /**
     * 记录方向切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchToPortrait();
        } else {
            switchToLandscape();
        }
    }

    /**
     * 切换横竖屏
     */
    public void changeScreen() {
        // Toggles the requested orientation. Landscape becomes portrait, and anything else, such
        // as unspecified or sensor, becomes landscape.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 切换竖屏所需操作
     */
    protected void switchToPortrait() {
        landscape = false;
    }

    /**
     * 切换横屏所需操作
     */
    protected void switchToLandscape() {
        landscape = true;
    }

    /**
     * 窗口适配
     */
    @Override
    protected void setupWindow() {
        super.setupWindow();
        ViewUtil.fitWindow(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BugTagHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BugTagHelper.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The adapter sees every event first. Its handling cannot consume the event, because
        // dispatch always continues to super.
        BugTagHelper.dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 统一退场动画
     */
    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including those triggered by ActivityRecordManager.finishAll.
        ViewUtil.backAnimation(this);
    }

}
