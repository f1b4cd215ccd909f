/*
 * Base fragment that tracks orientation and the last visibility hint, and calls onFirstVisible
 * once, the first time setUserVisibleHint reports it visible. Subclasses put lazy loading in that
 * hook.
 */
package com.netease.mint.component.biz.mvp;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.netease.mint.component.mvp.p.IPresenter;
import com.netease.mint.component.mvp.v.BaseMVPFragment;
import com.netease.mint.component.ui.base.IFootView;
import com.netease.mint.component.ui.statusview.StatusLayoutManager;
import com.netease.mint.tools.UIUtil;

public abstract class BaseFragment<P extends IPresenter> extends BaseMVPFragment<P> {

    protected boolean landscape = false;

    protected boolean userVisible = false;

    /*是否需要加载数据,要在Fragment展示时才能调用*/
    protected boolean needsInitialLoad = true;

    /*视图状态管理*/
    protected StatusLayoutManager statusLayoutManager;

    /*底部加载视图*/
    protected IFootView footView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the orientation from the host activity, which is attached by the time onCreate
        // runs.
        landscape = UIUtil.isLandscape(getActivity());
    }

    /**
     * 监听Fragment被展示，以便实现懒加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Clearing the flag after the hook limits it to once per instance unless a subclass resets
        // needsInitialLoad. For example, hints false, true, false, true call the hook only on the
        // first true.
        if (isVisibleToUser && needsInitialLoad) {
            onFirstVisible();
            needsInitialLoad = false;
        }
    }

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
     * 当Fragment第一次展示给用户时Hook
     */
    protected void onFirstVisible() {

    }

}
