/*
 * Base activity that ties the page lifecycle to its presenter. onCreate lays out the content,
 * binds the views, attaches the presenter and then runs the subclass hooks. onDestroy marks the
 * page destroyed, detaches the presenter and unbinds the views before calling super. Loading is
 * shown and hidden through an optional ILoading.
 */
package com.netease.mint.component.mvp.v;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import com.netease.mint.component.mvp.p.IPresenter;
import com.netease.mint.component.ui.base.IFootView;
import com.netease.mint.component.ui.base.IStatusView;
import com.netease.mint.component.ui.statusview.StatusLayoutManager;
import com.netease.mint.component.ui.view.base.ILoading;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * MVP activity 基类。onCreate 依次：setContentView(getLayoutResId)、setupWindow、绑定 @BindView、
 * 创建并绑定 presenter、创建 loading、onInitViews、onSetViewListeners、onUIReady
 */
public abstract class BaseMVPActivity<P extends IPresenter> extends AppCompatActivity implements IView {

    protected P presenter;

    protected ILoading loading;

    /*页面状态布局管理*/
    protected StatusLayoutManager mStatusLayoutManager;

    private Unbinder unbinder;

    private boolean viewDestroyed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        setupWindow();
        // Binding must come after setContentView, because the views are looked up in the decor
        // view that now holds the layout.
        unbinder = ButterKnife.bind(this);
        presenter = initPresenter();
        if (presenter != null) {
            // Attached before the loading view and the view hooks run, so onInitViews and
            // onUIReady see a presenter whose model is already created.
            presenter.onAttachView();
        }
        loading = createLoadingView();
        onInitViews();
        onSetViewListeners();
        onUIReady();
    }

    /**
     * 窗口设置，在 setContentView 之后（内容布局已在窗口中）
     */
    protected void setupWindow() {
    }

    /**
     * 获取 presenter，默认为 createPresenter 的结果
     */
    protected P initPresenter() {
        return createPresenter();
    }

    /**
     * 创建 presenter，没有时返回 null
     */
    protected abstract P createPresenter();

    /**
     * 获取 loading 视图，默认为 createLoading 的结果
     */
    protected ILoading createLoadingView() {
        return createLoading();
    }

    /**
     * 创建 loading 视图，没有时返回 null
     */
    protected abstract ILoading createLoading();

    public abstract int getLayoutResId();

    /**
     * 初始化视图
     */
    public abstract void onInitViews();

    /**
     * 设置视图监听
     */
    public abstract void onSetViewListeners();

    /**
     * 视图就绪，可加载数据
     */
    public abstract void onUIReady();

    public P getPresenter() {
        return presenter;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public boolean isViewDestroyed() {
        // isFinishing also covers the span between finish() and onDestroy, so presenters treat the
        // page as gone as soon as it starts closing.
        return viewDestroyed || isFinishing();
    }

    @Override
    public void showLoading() {
        // loading is null when createLoading returns none, and then both show and dismiss do
        // nothing.
        if (loading != null) {
            loading.showLoading();
        }
    }

    @Override
    public void dismissLoading() {
        if (loading != null) {
            loading.hideLoading();
        }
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
    protected void onDestroy() {
        // Set first so that anything checking isViewDestroyed while the presenter detaches sees
        // true.
        viewDestroyed = true;
        if (presenter != null) {
            presenter.onDetachView();
        }
        if (unbinder != null) {
            // Bound fields are cleared only after the presenter and its model have been released.
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
