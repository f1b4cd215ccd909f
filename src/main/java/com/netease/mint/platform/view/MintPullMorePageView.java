/*
 * A frame holding a pull-to-refresh, auto-loading recycler and three overlay containers for
 * loading, empty and error states. The show methods switch which one is visible. Each switch is
 * posted to a Handler, so it runs on that handler's looper after any pending messages, even when
 * called from a network callback. Callers add their own content to each state container through
 * the set-layout methods. The adapter and refresh/load listeners are passed straight to the
 * recycler.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.platform.view.wzmrecyclerview.PullToRefresh.PullToRefreshRecyclerView;
import com.netease.mint.tools.ToastUtil;

public class MintPullMorePageView extends FrameLayout {

    public View rootView;
    public AutoLoadRecyclerView rvGuardList;
    public FrameLayout flGuardListLoading;
    public FrameLayout flGuardListNotData;
    public FrameLayout flGuardListError;
    /**
     * Bound to the looper of the thread that constructs the view; every visibility switch runs
     * there.
     */
    Handler handler = new Handler();

    public MintPullMorePageView(Context context) {
        super(context);
        init();
    }

    public MintPullMorePageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MintPullMorePageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.mint_layout_mint_pull_more_page, this, true);
        rvGuardList = (AutoLoadRecyclerView) rootView.findViewById(R.id.rv_guard_list);
        flGuardListLoading = (FrameLayout) rootView.findViewById(R.id.fl_guard_list_loading);
        flGuardListNotData = (FrameLayout) rootView.findViewById(R.id.fl_guard_list_not_data);
        flGuardListError = (FrameLayout) rootView.findViewById(R.id.fl_guard_list_error);
        // This switch is posted, so right after construction the panels keep their layout-defined
        // visibility until the message runs.
        showRecycler();
    }

    public void initRecycler() {
    }

    /**
     * Inflates with attachToRoot true, so it returns the loading container, not the inflated
     * layout. Calling it again adds a second child.
     */
    public View setLoadingLayoutId(@LayoutRes int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, flGuardListLoading, true);
    }

    public View setNotDataLayoutId(@LayoutRes int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, flGuardListNotData, true);
    }

    public View setErrorLayoutId(@LayoutRes int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, flGuardListError, true);
    }

    /**
     * Besides showing the empty panel, it ends any refresh or load-more in progress and calls
     * setNoMore(true).
     */
    public void showNotDataView(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                flGuardListNotData.setVisibility(View.VISIBLE);
                flGuardListLoading.setVisibility(View.GONE);
                flGuardListError.setVisibility(View.GONE);
                rvGuardList.setVisibility(View.GONE);
                rvGuardList.completeRefresh();
                rvGuardList.completeLoad();
                rvGuardList.setNoMore(true);
            }
        });
    }

    /**
     * Unlike the empty and error states, this leaves the recycler's refresh and load state
     * untouched.
     */
    public void showLoadingView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                flGuardListLoading.setVisibility(View.VISIBLE);
                flGuardListNotData.setVisibility(View.GONE);
                flGuardListError.setVisibility(View.GONE);
                rvGuardList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Ends refresh and load-more and calls setNoMore(true), the same as the empty state.
     */
    public void showErrorView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                flGuardListError.setVisibility(View.VISIBLE);
                flGuardListLoading.setVisibility(View.GONE);
                flGuardListNotData.setVisibility(View.GONE);
                rvGuardList.setVisibility(View.GONE);
                rvGuardList.completeRefresh();
                rvGuardList.completeLoad();
                rvGuardList.setNoMore(true);
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        rvGuardList.setAdapter(adapter);
    }

    /**
     * Completes only the refresh. It does not call completeLoad or setNoMore(false), so a no-more
     * flag set by the empty or error state stays as it was.
     */
    public void showRecycler() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                flGuardListLoading.setVisibility(View.GONE);
                flGuardListNotData.setVisibility(View.GONE);
                flGuardListError.setVisibility(View.GONE);
                rvGuardList.setVisibility(View.VISIBLE);
                rvGuardList.completeRefresh();
            }
        });
    }

    /**
     * Shows only a toast and leaves every panel's visibility unchanged, for failures while loading
     * more.
     */
    public void showLoadMoreErrorTip(){
        ToastUtil.showToast(PlatformConfig.getAppContext(), PlatformConfig.getAppContext().getResources().getString(R.string.mint_load_fail));
    }

    public void setOnRefreshListener(PullToRefreshRecyclerView.OnRefreshListener onRefreshListener) {
        rvGuardList.setOnRefreshListener(onRefreshListener);
    }

    public void setOnLoadListener(AutoLoadRecyclerView.OnLoadListener onLoadListener) {
        rvGuardList.setOnLoadListener(onLoadListener);
    }
}
