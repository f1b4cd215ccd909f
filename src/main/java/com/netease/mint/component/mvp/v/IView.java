/*
 * What a presenter may ask of its page: the host activity, whether the page is gone, loading
 * toggles, and the optional status and footer views.
 */
package com.netease.mint.component.mvp.v;

import android.support.v4.app.FragmentActivity;

import com.netease.mint.component.ui.base.IFootView;
import com.netease.mint.component.ui.base.IStatusView;

/**
 * presenter 所见的页面
 */
public interface IView {

    FragmentActivity getActivity();

    /**
     * 页面是否已销毁
     */
    boolean isViewDestroyed();

    void showLoading();

    void dismissLoading();

    /**
     * 页面状态视图，没有时为 null
     */
    IStatusView getStatusView();

    /**
     * 列表底部加载视图，没有时为 null
     */
    IFootView getFootView();
}
