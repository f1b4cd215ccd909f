/*
 * Base fragment that inflates its layout in onCreateView and then, in onViewCreated, creates and
 * attaches a presenter before onInitViews. onDestroyView detaches and drops the presenter and
 * rootView, so each new view gets a new presenter. Loading calls do nothing here.
 */
package com.netease.mint.component.mvp.v;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mint.component.mvp.p.IPresenter;
import com.netease.mint.component.ui.base.IFootView;
import com.netease.mint.component.ui.base.IStatusView;

/**
 * MVP fragment 基类。onCreateView 加载 getLayoutResId 到 rootView；onViewCreated 创建并绑定 presenter，
 * 再 onInitViews
 */
public abstract class BaseMVPFragment<P extends IPresenter> extends Fragment implements IView {

    protected P presenter;

    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.onAttachView();
        }
        onInitViews();
    }

    /**
     * 创建 presenter，没有时返回 null
     */
    protected abstract P createPresenter();

    public abstract int getLayoutResId();

    /**
     * 初始化视图，rootView 已可用
     */
    public abstract void onInitViews();

    @Override
    public boolean isViewDestroyed() {
        // rootView is null before onCreateView and after onDestroyView, so the page counts as
        // destroyed then, as it does once the fragment is detached.
        return rootView == null || isDetached();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public IStatusView getStatusView() {
        return null;
    }

    @Override
    public IFootView getFootView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.onDetachView();
            // Nulled so that the next view's onViewCreated starts from a fresh presenter.
            presenter = null;
        }
        rootView = null;
        super.onDestroyView();
    }
}
