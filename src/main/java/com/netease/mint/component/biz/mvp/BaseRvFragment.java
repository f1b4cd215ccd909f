/*
 * List fragment base that finds a RecyclerView inside a pull-to-refresh frame and wires the scroll
 * and refresh callbacks to itself. It maps the status-view calls onto a StatusLayoutManager built
 * around the list. Pull-to-refresh and the status layout's retry both end in the subclass's
 * loadData; refresh first resets the scroll listener's recorded position.
 */
package com.netease.mint.component.biz.mvp;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.mint.component.R;
import com.netease.mint.component.mvp.p.IPresenter;
import com.netease.mint.component.ui.base.IFootView;
import com.netease.mint.component.ui.base.IStatusView;
import com.netease.mint.component.ui.listener.RvScrollListener;
import com.netease.mint.component.ui.ptr.MintPtrFrameLayout;
import com.netease.mint.component.ui.ptr.PtrDefaultHandler;
import com.netease.mint.component.ui.ptr.PtrFrameLayout;
import com.netease.mint.component.ui.ptr.PtrHandler;
import com.netease.mint.component.ui.statusview.IRetryListener;
import com.netease.mint.component.ui.statusview.StatusLayoutManager;
import com.netease.mint.component.ui.view.MintFootView;

/**
 * Description: recyclerView封装
 */
public abstract class BaseRvFragment<P extends IPresenter> extends BaseFragment<P> implements IStatusView, RvScrollListener.OnRvScrollListener,
        PtrHandler {
    /*列表*/
    protected RecyclerView recyclerView;
    /*下拉刷新*/
    protected MintPtrFrameLayout ptrLayout;
    /*滑动监听*/
    protected RvScrollListener scrollListener;
    /*是否可以下拉刷新*/
    protected boolean canPullRefresh = true;

    @Override
    public int getLayoutResId() {
        return R.layout.mint_fragment_base_rv;
    }

    @Override
    public void onInitViews() {
        // A subclass that overrides getLayoutResId must still provide views with ids rv_base_list
        // and ptr_base_layout, or the calls below fail with a NullPointerException.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_base_list);
        ptrLayout = (MintPtrFrameLayout) rootView.findViewById(R.id.ptr_base_layout);
        ptrLayout.setPtrHandler(this);
        scrollListener = new RvScrollListener();
        scrollListener.setRvScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener);
        // Built last because it wraps recyclerView, which must already be found. The show methods
        // below use statusLayoutManager, so they must not run before onInitViews.
        initStatusLayout();
    }

    protected void initStatusLayout() {
        statusLayoutManager = new StatusLayoutManager
                .Builder(recyclerView)
                .setStatusRetryListener(new IRetryListener() {
                    @Override
                    public void onRetry() {
                        loadData();
                    }
                })
                .build();
    }

    /**
     * 判断是否需要下拉刷新
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh needs the flag set and the list able to be pulled down. The check uses
        // recyclerView, not the content view passed in.
        return canPullRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    /**
     * 下拉刷新触发入口
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (scrollListener != null) {
            // Resets the listener's recorded furthest visible position before reloading, so
            // tracking starts over for the refreshed list.
            scrollListener.resetMaxLastVisiblePosition();
        }
        loadData();
    }

    /**
     * 某个view滑到了底部ForwardPosition位置后触发,也就是倒数第ForwardPosition个Item开始触发
     */
    @Override
    public void onBackWardPositionVisible() {

    }

    @Override
    public void showContentView() {
        statusLayoutManager.showContentLayout();
    }

    @Override
    public void showErrorView() {
        statusLayoutManager.showErrorLayout();
    }

    @Override
    public void showAbnormalView() {

    }

    @Override
    public void showEmptyView() {
        statusLayoutManager.showEmptyLayout();
    }

    @Override
    public void showLoadingView() {
        statusLayoutManager.showLoadingLayout();
    }

    @Override
    public IFootView getFootView() {
        if (footView == null) {
            // Created once, on first request, from the host activity and then reused.
            footView = new MintFootView(getActivity());
        }
        return footView;
    }

    @Override
    public IStatusView getStatusView() {
        // The fragment itself serves as the status view, delegating to statusLayoutManager.
        return this;
    }

    /**
     * Called from both pull-to-refresh and the status layout's retry; it must reload the list's
     * data.
     */
    protected abstract void loadData();

}
