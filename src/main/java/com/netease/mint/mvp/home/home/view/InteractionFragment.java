/*
 * Fills a home tab with a two-column grid of interaction items that supports pull-to-refresh and
 * scrolling to load more. initListener builds the list and then either shows the error view when
 * offline or loads page 1. Pull-to-refresh, tapping the error view, startRefresh and login each
 * reload page 1, which replaces the list contents, while load-more appends the next page for as
 * long as mPageInfo reports further pages. mTrendBeans is the list the adapter displays, so it is
 * changed in place and the adapter is then notified. Each first-page response also passes its
 * status to the manually bound header, and every callback first checks whether the activity is
 * finishing.
 */
package com.netease.mint.mvp.home.home.view;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.netease.mint.R;
import com.netease.mint.data.DataUpdateManager;
import com.netease.mint.data.home.LiveRoomList;
import com.netease.mint.mvp.home.home.HomeContract;
import com.netease.mint.mvp.home.home.view.adapter.InteractionAdapter;
import com.netease.mint.mvp.home.home.view.adapter.item.interaction.InteractionHeaderAdapterItem;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.HomeInteractiveListBean;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.view.MintPullMorePageView;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.platform.view.wzmrecyclerview.PullToRefresh.PullToRefreshRecyclerView;
import com.netease.mint.platform.widget.MintGridLayoutManager;
import com.netease.mint.platform.widget.MintItemDecoration;
import com.netease.mint.platform.widget.MintLayoutType;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class InteractionFragment extends HomeBaseFragment {
    /**
     * Response status 0: the no-more flag follows the page info, so paging continues while pages
     * remain.
     */
    public static final int UN_LOGIN = 0;
    /**
     * Response status 1: load-more is switched off after the first page.
     */
    public static final int UN_SUB = 1;
    private MintPullMorePageView mFlContent;
    /**
     * Backing list handed to InteractionAdapter; it is only cleared and refilled, never
     * reassigned, so the adapter always shows the current contents.
     */
    private List<Object> mTrendBeans = new ArrayList<>();
    private InteractionAdapter interactionAdapter;
    private MintGridLayoutManager mMintGridLayoutManager;
    /**
     * Bound to the looper of the thread that creates the fragment; used to delay reloads.
     */
    private Handler handler = new Handler();
    /**
     * Paging state from the last successful response; while null, load-more reports no more data.
     */
    private PageInfo mPageInfo;
    private InteractionHeaderAdapterItem mInteractionHeaderAdapterItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interaction;
    }

    @Override
    protected void initView2(View view) {
        super.initView2(view);
        mFlContent = (MintPullMorePageView) view.findViewById(R.id.fl_content);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return to the screen, each HomeData that holds a tempFeedRoom sends its room to
        // DataUpdateManager, and the grid is redrawn after each HomeData item.
        if (mTrendBeans != null) {
            for (Object data : mTrendBeans) {
                if (data instanceof HomeData) {
                    HomeData homeData = (HomeData) data;
                    if (null != homeData && null != homeData.tempFeedRoom) {
                        DataUpdateManager.getInstance().updateRoom(homeData.tempFeedRoom.getRoom());
                    }
                    interactionAdapter.notifyDataSetChanged();
                }

            }
        }


    }

    @Override
    public void setPresenter(@NonNull HomeContract.IPresenter presenter) {
    }

    @Override
    protected void initListener(View view) {
        super.initListener(view);
        initRecyclerView();
        // When offline at startup no request is made, and tapping the error view starts the
        // delayed reload instead.
        if (!NetUtils.isNetAvailable()) {
            mFlContent.showErrorView();
        } else {
            // Passing true means a failed first load shows the error view instead of a toast.
            getFocusRoomData(true);
        }
    }

    private void initRecyclerView() {
        // refreshListener is a field initialiser, so it is already set when this runs during
        // initListener.
        View errorView = mFlContent.setErrorLayoutId(R.layout.layout_focus_error);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshListener.onStartRefreshing();
            }
        });

        MintItemDecoration mLinkMintItemDecoration = new MintItemDecoration(getActivity(), MintLayoutType.GRID,
                R.color.mint_ffffff);
        // Two items per row.
        mMintGridLayoutManager = new MintGridLayoutManager(2);
        mFlContent.rvGuardList.setLayoutManager(mMintGridLayoutManager);
        mFlContent.rvGuardList.addItemDecoration(mLinkMintItemDecoration);

        interactionAdapter = new InteractionAdapter(mTrendBeans);
        mFlContent.rvGuardList.setAdapter(interactionAdapter);
        mFlContent.rvGuardList.setOnRefreshListener(refreshListener);
        mFlContent.rvGuardList.setOnLoadListener(loadListener);
        interactionAdapter.notifyDataSetChanged();

        mInteractionHeaderAdapterItem = new InteractionHeaderAdapterItem();

        // The header is inflated without a parent and added to the list, then filled by the header
        // item itself instead of through the adapter.
        View headerView = getActivity().getLayoutInflater().inflate(mInteractionHeaderAdapterItem.getLayoutResId(), null);
        mFlContent.rvGuardList.addHeaderView(headerView);
        //手动绑定数据
        mInteractionHeaderAdapterItem.bindViews(headerView);
    }

    @Override
    public void releaseResource() {
    }

    @Override
    public void getLiveRoomData() {

    }

    @Override
    public void updateRoomListView(LiveRoomList roomList) {

    }

    @Override
    public void setRecyclerviewReplyPull() {
        super.setRecyclerviewReplyPull();
        // Skipped when called before initView2 or initRecyclerView has created the views.
        if (mFlContent != null && mFlContent.rvGuardList != null) {
            mFlContent.rvGuardList.setReplyPull();
        }
    }

    @Override
    public void afterNetConected() {

    }

    @Override
    public void loginUpdate(AccessTokenBean accessTokenBean) {
        super.loginUpdate(accessTokenBean);
        // After login the list returns to the top and page 1 is reloaded; a failure then shows a
        // toast instead of the error view.
        mFlContent.rvGuardList.scrollToPosition(0);
        getFocusRoomData(false);
    }

    final PullToRefreshRecyclerView.OnRefreshListener refreshListener = new PullToRefreshRecyclerView.OnRefreshListener() {
        @Override
        public void onStartRefreshing() {
            // Waits 1267 ms before reloading; the refresh animation keeps running until the
            // response callback calls completeRefresh.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFocusRoomData();
                }
            }, 1267);

        }

    };

    final AutoLoadRecyclerView.OnLoadListener loadListener = new AutoLoadRecyclerView.OnLoadListener() {
        @Override
        public void onStartLoading(int asd) {
            // For example, page 2 of 3 requests page 3, while page 3 of 3, or no page info yet,
            // marks the list as having no more data.
            if (mPageInfo != null && mPageInfo.getPageNo() < mPageInfo.getPageCount()) {
                getMoreListData(mPageInfo.getPageNo() + 1);
            } else {
                mFlContent.rvGuardList.setNoMore(true);
            }

        }
    };

    private void getFocusRoomData() {
        getFocusRoomData(false);
    }

    private void getFocusRoomData(final boolean isFirst) {
        // Always asks for page 1 with 20 items per page, the same size getMoreListData uses, so
        // the page numbers returned stay consistent.
        MintNetWorkUtil.getHomeInteractionList(1, 20, new IJsonObjectParse<HomeInteractiveListBean>() {
            @Override
            public void parseObject(HomeInteractiveListBean jsonObject) {
                // Responses that arrive after the activity is finishing are dropped before any
                // view is touched.
                if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    return;
                }
                // A null response leaves the list as it was and only ends the refresh.
                if (jsonObject != null) {
                    if (jsonObject.isSuccess()) {
                        mPageInfo = jsonObject.getPageInfo();
                        mFlContent.rvGuardList.setNoMoreViewVisiable(View.VISIBLE);
                        List<HomeData> dataList = jsonObject.getDataList();
                        int status = jsonObject.getStatus();
                        final InteractionHeaderAdapterItem.HeaderBean userTrendBean = new InteractionHeaderAdapterItem.HeaderBean(status);

                        //第一个header
                        mInteractionHeaderAdapterItem.handleData(userTrendBean,0);

                        // Clearing before adding makes a refresh replace the list instead of
                        // extending it; paging restarts from the new mPageInfo.
                        mTrendBeans.clear();
                        if (dataList != null) {
                            mTrendBeans.addAll(dataList);
                        }

                        // For status 0 on page 1 of 4 the flag becomes false; for status 1 it is
                        // always true; any other status leaves the flag unchanged.
                        switch (status) {
                            case UN_LOGIN:
                                if (mPageInfo != null && mPageInfo.getPageNo() < mPageInfo.getPageCount()) {
                                    mFlContent.rvGuardList.setNoMore(false);
                                } else {
                                    mFlContent.rvGuardList.setNoMore(true);
                                }
                                break;
                            case UN_SUB:
                                mFlContent.rvGuardList.setNoMore(true);
                                break;
                        }

                        interactionAdapter.notifyDataSetChanged();
                        mFlContent.showRecycler();

                    } else {
                        // Sends the server's message and code to onError, which ends the refresh
                        // itself, so the code returns here to skip the completeRefresh below.
                        onError(jsonObject.getMsg(), jsonObject.getCode());
                        return;
                    }
                }
                // Ends the refresh animation after both a successful response and a null one.
                mFlContent.rvGuardList.completeRefresh();
            }

            @Override
            public void onError(String msg, int code) {
                if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    return;
                }
                mFlContent.rvGuardList.completeRefresh();
                // Only the initial load passes true; later reloads show the message as a toast so
                // the items already on screen stay visible.
                if (isFirst) {
                    mFlContent.showErrorView();
                } else {
                    ToastUtil.showToast(PlatformConfig.getAppContext(), msg);
                }
            }
        });
    }

    private void getMoreListData(int pageNo) {
        MintNetWorkUtil.getHomeInteractionList(pageNo, 20, new IJsonObjectParse<HomeInteractiveListBean>() {
            @Override
            public void parseObject(HomeInteractiveListBean jsonObject) {
                if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    return;
                }
                if (jsonObject != null) {
                    // An unsuccessful page leaves both the list and mPageInfo unchanged, so the
                    // next scroll asks for the same page again.
                    if (jsonObject.isSuccess()) {
                        mPageInfo = jsonObject.getPageInfo();
                        mFlContent.showRecycler();
                        List<HomeData> dataList = jsonObject.getDataList();
                        // A missing data list ends paging. An empty list appends nothing, and
                        // mPageInfo still decides whether paging goes on.
                        if (dataList != null) {
                            mTrendBeans.addAll(dataList);
                        } else {
                            mFlContent.rvGuardList.setNoMore(true);
                        }
                        interactionAdapter.notifyDataSetChanged();
                    }
                }
                mFlContent.rvGuardList.completeLoad();
            }

            @Override
            public void onError(String msg, int code) {
                // The loading state is reset even when the activity is finishing, because this
                // call comes before that check.
                mFlContent.rvGuardList.completeLoad();
                if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    return;
                }

            }
        });
    }

    @Override
    public void startRefresh() {
        super.startRefresh();
        // Shows the refresh header immediately; after 1267 ms it starts the page 1 request and
        // hides the header at once, without waiting for the response.
        if (mFlContent.rvGuardList != null) {
            mFlContent.rvGuardList.showRefreshView();
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                            return;
                        }
                        getFocusRoomData();
                        mFlContent.rvGuardList.hideRefreshView();
                    }
                }, 1267);
            }
        }

    }
}
