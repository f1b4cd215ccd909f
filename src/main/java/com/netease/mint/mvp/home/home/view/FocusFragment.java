/*
 * Shows the followed-streamers tab: a pull-to-refresh list whose header lists followed rooms and
 * whose body shows either recommended rooms in two columns or a paged trend feed in one column. A
 * refresh first fetches the focus list, and its status code, mapped through getFocusDataStatus,
 * decides the next step: either the recommended rooms fill the list, or loadListener starts paging
 * trends by cursor. mPageInfo keeps that cursor between pages. mTrendBeans is the backing list of
 * FocusAdapter, and the like and view-count callbacks search it for matching replay or short-video
 * items and edit them in place. A scroll listener shows the pinned type bar mFtvTop once the
 * in-list type row has scrolled past the top.
 */
package com.netease.mint.mvp.home.home.view;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mint.R;
import com.netease.mint.data.DataUpdateManager;
import com.netease.mint.data.common.UserTrendBean;
import com.netease.mint.data.home.LiveRoomList;
import com.netease.mint.data.home.TrendListBean;
import com.netease.mint.data.home.TypeBean;
import com.netease.mint.mvp.home.home.HomeContract;
import com.netease.mint.mvp.home.home.view.adapter.FocusAdapter;
import com.netease.mint.mvp.home.home.view.adapter.item.common.FocusTypeItemAdapter;
import com.netease.mint.mvp.home.home.view.adapter.item.common.FocusTypeView;
import com.netease.mint.mvp.home.home.view.adapter.item.focus.FocusHeaderAdapterItem;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.HomeRoomList;
import com.netease.mint.platform.data.bean.bussiness.LoginUserInfo;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.data.bean.common.ReplayRoomBean;
import com.netease.mint.platform.data.bean.common.UpdateNum;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.platform.view.MintPullMorePageView;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.platform.view.wzmrecyclerview.PullToRefresh.PullToRefreshRecyclerView;
import com.netease.mint.platform.widget.MintGridLayoutManager;
import com.netease.mint.platform.widget.MintItemDecoration;
import com.netease.mint.platform.widget.MintLayoutType;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideo;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.ToastUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FocusFragment extends HomeBaseFragment {

    /**
     * Status values produced by getFocusDataStatus. UNDEF covers any server status outside 0 to 5,
     * and in that case nothing is added back to the list after it is cleared.
     */
    public static final int UNDEF = -1;
    public static final int UN_LOGIN = 0;//	未登录
    public static final int UN_SUB = 1;//	未关注
    public static final int UN_LIVING_UN_TREND = 2;//	未开播无动态
    public static final int LIVING_UN_TREND = 3;//	开播无动态
    public static final int UN_LIVING_AND_TREND = 4;//	未开播有动态
    public static final int LIVING_AND_TREND = 5;//	开播有动态

    public @interface FocusDataStatus {
    }

    /**
     * Grid divider used while the list shows recommended rooms in two columns. useLikeData and
     * useTrendData swap it with mTrendMintItemDecoration.
     */
    private MintItemDecoration mLinkMintItemDecoration;
    private MintItemDecoration mTrendMintItemDecoration;
    /**
     * One layout manager is kept for the life of the list; only its span count changes, 2 for
     * rooms and 1 for trends.
     */
    private MintGridLayoutManager mMintGridLayoutManager;
    private FocusAdapter mLinearAdapter;
    private MintPullMorePageView mFlContent;
    //----关注直播FocusType---
    public FocusTypeView mFtvTop;
    //---关注直播的推荐型Type
    FocusTypeItemAdapter typeItemAdapter = new FocusTypeItemAdapter();
    //----关注直播----
    private FocusHeaderAdapterItem mFocusHeaderAdapterItem;
    /**
     * Trend section row, added to mTrendBeans at start-up and also bound to the pinned mFtvTop bar
     * through typeItemAdapter.
     */
    private TypeBean mTypeBean;

    /**
     * Handed to FocusAdapter in initRecyclerView and then edited in place here, with each edit
     * followed by notifyDataSetChanged. It holds mixed item types: TypeBean rows, HomeData rooms
     * and UserTrendBean trends.
     */
    private List<Object> mTrendBeans = new ArrayList<>();//轮播或者直播列表
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment; it delays refresh requests by 1267 ms.
     */
    private Handler handler = new Handler();
    /**
     * Reused header model. Each successful focus-list response overwrites its status and livings
     * before passing it to mFocusHeaderAdapterItem.handleData.
     */
    private FocusHeaderAdapterItem.FocusHeaderBean focusHeaderBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_focus;
    }

    @Override
    protected void initView2(View view) {
        super.initView2(view);
        mFlContent = (MintPullMorePageView) view.findViewById(R.id.fl_content);
        mFtvTop = (FocusTypeView) view.findViewById(R.id.ftv_top);
    }

    /**
     * Seeds mTrendBeans with the trend TypeBean so that a type row exists before any data arrives,
     * and binds the pinned bar to the same TypeBean. When offline at start-up it shows the error
     * layout and sends no request. Otherwise it loads with isFirst true, so a failure shows the
     * error layout rather than a toast.
     */
    @Override
    protected void initListener(View view) {
        super.initListener(view);

        // Must come before the request, because the response callbacks use mLinearAdapter,
        // mFocusHeaderAdapterItem and focusHeaderBean, which are all created there.
        initRecyclerView();
        //初始化数据
        String name = PlatformConfig.getAppContext().getResources().getString(R.string.dynamic);
        mTypeBean = new TypeBean(name, R.drawable.icon_type_trend);
        mTrendBeans.add(mTypeBean);
        typeItemAdapter.bindViews(mFtvTop);
        mFtvTop.setAlpha(0.95f);
        typeItemAdapter.handleData(mTypeBean, 1);

        if (!NetUtils.isNetAvailable()) {
            mFlContent.showErrorView();
        } else {
            getFocusRoomData(true);
        }
    }

    private void initRecyclerView() {
        // The error layout is clickable and retries through refreshListener, so a retry waits the
        // same 1267 ms before fetching.
        View view = mFlContent.setErrorLayoutId(R.layout.layout_focus_error);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshListener.onStartRefreshing();
            }
        });
        mLinkMintItemDecoration = new MintItemDecoration(getActivity(), MintLayoutType.GRID, R.color.cf5f9fa);
        mTrendMintItemDecoration = new MintItemDecoration(getActivity(), MintLayoutType.LINEAR, R.color.mint_cEEEEEE);
        mMintGridLayoutManager = new MintGridLayoutManager(2);
        mFlContent.rvGuardList.setLayoutManager(mMintGridLayoutManager);
        mLinearAdapter = new FocusAdapter(mTrendBeans);
        mFlContent.rvGuardList.setAdapter(mLinearAdapter);
        mFlContent.rvGuardList.setOnRefreshListener(refreshListener);
        mFlContent.rvGuardList.setOnLoadListener(loadListener);
        // Applies the two-column room layout and the grid divider as the starting state.
        useLikeData();
        mFocusHeaderAdapterItem = new FocusHeaderAdapterItem();
        // The followed-rooms header is added once. mFocusHeaderAdapterItem keeps its bound views
        // and refreshes them through handleData on each focus-list response.
        View headerView = getActivity().getLayoutInflater().inflate(mFocusHeaderAdapterItem.getLayoutResId(), null);
        mFlContent.rvGuardList.addHeaderView(headerView);
        mFocusHeaderAdapterItem.bindViews(headerView);
        focusHeaderBean = new FocusHeaderAdapterItem.FocusHeaderBean();
        mFlContent.rvGuardList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Accumulates the negated scroll deltas, so it grows more negative as the user scrolls
            // down. It is only logged.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy -= dy;
                RecyclerView.LayoutManager layoutManager = mFlContent.rvGuardList.getLayoutManager();
                int scrollY = recyclerView.getScrollY();
                Logger.d("onScrolled: totalDy=" + totalDy + " scrollY=" + scrollY);
                Logger.d("onScrolled: ");
                // The pinning logic runs only for a StaggeredGridLayoutManager. With any other
                // layout manager the listener does nothing beyond logging.
                if (layoutManager != null && layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager linearLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // Adapter position 3 is checked as the in-list type row. findViewByPosition
                    // returns null when that position is not laid out, for example after scrolling
                    // far down.
                    View dyc = linearLayoutManager.findViewByPosition(3);
                    boolean isFastShow = false;
                    // Passing null makes the manager allocate an array with one entry per span.
                    // Index 0 is the first visible position of the first span.
                    int[] firstVisibleItemPositions = linearLayoutManager.findFirstVisibleItemPositions(null);
                    int firstVisibleItemPosition = firstVisibleItemPositions[0];
                    Logger.i("onScrolled: firstVisibleItemPosition" + firstVisibleItemPosition);
                    // Past position 2, a first visible item of view type 1 or 2 marks the bar to
                    // be shown when position 3 is off screen. Example: first visible position 7
                    // with type 1, and position 3 recycled, shows the bar.
                    if (firstVisibleItemPosition > 2) {
                        int viewType = mLinearAdapter.getItemViewType(firstVisibleItemPosition);
                        switch (viewType) {
                            case 1:
                            case 2:
                                isFastShow = true;
                                break;
                            default:
                                break;
                        }
                    }
                    // With position 3 on screen as a FocusTypeView, its top plus the list's top
                    // margin decides the bar. A negative sum means the row has passed above the
                    // list top, so the bar shows; otherwise the row itself is visible and the bar
                    // hides. Example: top -40 with margin 10 gives -30, so the bar is shown.
                    if (null != dyc) {
                        int top = dyc.getTop();
                        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                            int temp = marginLayoutParams.topMargin + top;
                            Logger.d("onScrolled: dyc=" + top + " temp=" + temp);
                            if (dyc instanceof FocusTypeView) {
                                if (temp < 0) {
                                    typeItemAdapter.mFocusTypeView.setVisibility(View.VISIBLE);
                                } else {
                                    typeItemAdapter.mFocusTypeView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // Without position 3 on screen, this branch can only show the bar; hiding
                        // it happens only in the branch above.
                        if (isFastShow) {
                            typeItemAdapter.mFocusTypeView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

    }

    /**
     * 设置数据刷新监听器
     */
    final PullToRefreshRecyclerView.OnRefreshListener refreshListener = new PullToRefreshRecyclerView.OnRefreshListener() {
        @Override
        public void onStartRefreshing() {
            // Fetches after a fixed 1267 ms delay. The no-argument overload passes isFirst false,
            // so failures show a toast rather than the error layout.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFocusRoomData();
                }
            }, 1267);
        }
    };

    /**
     * Pages trends by cursor. With no mPageInfo it requests cursor "0" and replaces the list.
     * Otherwise the stored cursor fetches the next page and appends it, and when hasMore is false
     * the list is marked finished without a request. Each non-null focus-list response resets
     * mPageInfo to null, so the next load starts again from "0".
     */
    final AutoLoadRecyclerView.OnLoadListener loadListener = new AutoLoadRecyclerView.OnLoadListener() {
        @Override
        public void onStartLoading(int skip) {
            if (null == mPageInfo) {
                getTrendListData("0", false);
            } else if (mPageInfo.isHasMore()) {
                getTrendListData(mPageInfo.getCursor(), true);
            } else {
                mFlContent.rvGuardList.setNoMore(true);
            }
        }
    };

    /**
     * Paging state from the last successful trend response. Null means trends must start from the
     * first page.
     */
    private PageInfo mPageInfo;

    /**
     * On each resume, every HomeData in the list that carries a tempFeedRoom passes its room to
     * DataUpdateManager.updateRoom. The main list is then redrawn, and the header's living list
     * too when its adapter exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        GalaxyTrackerClickNavigator();

        if (null != mTrendBeans) {
            for (Object o : mTrendBeans) {
                if (o instanceof HomeData) {
                    HomeData homeData = (HomeData) o;
                    if (null != homeData && null != homeData.tempFeedRoom) {
                        DataUpdateManager.getInstance().updateRoom(homeData.tempFeedRoom.getRoom());
                    }
                }
            }
            mLinearAdapter.notifyDataSetChanged();
            if (null != mFocusHeaderAdapterItem.focusLivingAdapter) {
                mFocusHeaderAdapterItem.focusLivingAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 打点 - 导航选择
     */
    private void GalaxyTrackerClickNavigator() {
        // The type attribute is always 0. userid is added only when a user info with a user object
        // is present.
        HashMap<String, Object> attributesMap = new HashMap<>();
        LoginUserInfo userInfo = MintSDKUserInfoManager.getInstance().getUserInfo();
        if (null != userInfo && null != userInfo.getUser())
            attributesMap.put("userid", userInfo.getUser().getUserNum());
        attributesMap.put("type", 0);
        GalaxyEventManager.onEvent("MINTNAVIGATORSELECTION", attributesMap);
    }

    /**
     * Marks the matching replay as liked and adds one to its like count. Nothing happens when no
     * replay in the list has this id.
     */
    @Override
    public void updateReplayLike(long replayId) {
        super.updateReplayLike(replayId);
        ReplayRoomBean tempReplayRoomBean = findReplayById("" + replayId);
        if (null != tempReplayRoomBean) {
            tempReplayRoomBean.setLike(true);
            tempReplayRoomBean.setLikeCount(tempReplayRoomBean.getLikeCount() + 1);
            mLinearAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirror of updateReplayLike: clears the liked flag and subtracts one from the like count.
     */
    @Override
    public void updateReplayUnLike(long replayId) {
        super.updateReplayUnLike(replayId);
        ReplayRoomBean replayRoomBean = findReplayById("" + replayId);
        if (null != replayRoomBean) {
            replayRoomBean.setLike(false);
            replayRoomBean.setLikeCount(replayRoomBean.getLikeCount() - 1);
            mLinearAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only edits the bean and does not call notifyDataSetChanged here. The new count shows on a
     * later redraw, such as the one in onResume.
     */
    @Override
    public void updateReplayNum(UpdateNum updateNum) {
        super.updateReplayNum(updateNum);
        String id = updateNum.id;
        if (null != id) {
            ReplayRoomBean replayRoomBean = findReplayById(updateNum.id);
            if (null != replayRoomBean) {
                replayRoomBean.setViewCount((int) updateNum.num);
            }
        }
    }

    /**
     * Sets the liked flag, adds one to the fun count when the video object exists, and redraws.
     */
    @Override
    public void updateShortLike(String videoId) {
        super.updateShortLike(videoId);
        ShortVideoItem shortVideoItemById = findShortVideoById(videoId);
        if (null != shortVideoItemById) {
            shortVideoItemById.setLoginUserFunned(true);
            ShortVideo shortVideo = shortVideoItemById.getVideo();
            if (null != shortVideo) {
                shortVideo.setFunCount(shortVideo.getFunCount() + 1);
            }
            mLinearAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirror of updateShortLike: clears the flag and subtracts one from the fun count.
     */
    @Override
    public void updateShortUnLike(String videoId) {
        super.updateShortUnLike(videoId);
        ShortVideoItem shortVideoItem = findShortVideoById(videoId);
        if (null != shortVideoItem) {
            shortVideoItem.setLoginUserFunned(false);
            ShortVideo shortVideo = shortVideoItem.getVideo();
            if (null != shortVideo) {
                shortVideo.setFunCount(shortVideo.getFunCount() - 1);
            }
            mLinearAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores num plus one as the view count, for example num 41 becomes 42. It redraws only when
     * the video object exists.
     */
    @Override
    public void updateShortNum(UpdateNum updateNum) {
        super.updateShortNum(updateNum);
        ShortVideoItem shortVideoItem = findShortVideoById(updateNum.id);
        if (null != shortVideoItem) {
            ShortVideo shortVideo = shortVideoItem.getVideo();
            if (null != shortVideo) {
                shortVideo.setViewCount((int) updateNum.num + 1);
                mLinearAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the first UserTrendBean whose tempReplayRoomBean id, turned into a string, equals
     * id. An empty or non-numeric id returns null without searching. Example: "123" matches a bean
     * with getId() of 123.
     */
    private ReplayRoomBean findReplayById(String id) {
        if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)) {
            return null;
        }
        ReplayRoomBean ret = null;
        if (null != mTrendBeans) {
            for (Object o : mTrendBeans) {
                if (o instanceof UserTrendBean) {
                    UserTrendBean userTrendBean = (UserTrendBean) o;
                    if (null != userTrendBean) {
                        ReplayRoomBean tempReplayRoomBean = userTrendBean.tempReplayRoomBean;
                        if (null != tempReplayRoomBean && id.equals("" + tempReplayRoomBean.getId())) {
                            ret = tempReplayRoomBean;
                            break;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Same search over tempShortVideo by video id. Only emptiness is checked here, so non-numeric
     * ids are still compared.
     */
    private ShortVideoItem findShortVideoById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        ShortVideoItem ret = null;

        if (null != mTrendBeans) {
            for (Object o : mTrendBeans) {
                if (o instanceof UserTrendBean) {
                    UserTrendBean userTrendBean = (UserTrendBean) o;
                    if (null != userTrendBean) {
                        ShortVideoItem shortVideoItem = userTrendBean.tempShortVideo;
                        if (null != shortVideoItem && id.equals("" + shortVideoItem.getVideo().getVideoId())) {
                            ret = shortVideoItem;
                            break;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * The presenter is ignored; this fragment makes its requests directly through MintNetWorkUtil.
     */
    @Override
    public void setPresenter(@NonNull HomeContract.IPresenter presenter) {

    }

    /**
     * Removes both decorations before adding one, so repeated switching never stacks dividers.
     */
    public void useLikeData() {
        mFlContent.rvGuardList.removeItemDecoration(mLinkMintItemDecoration);
        mFlContent.rvGuardList.removeItemDecoration(mTrendMintItemDecoration);
        mFlContent.rvGuardList.addItemDecoration(mLinkMintItemDecoration);
        mMintGridLayoutManager.setSpanCount(2);
        mLinearAdapter.notifyDataSetChanged();
    }

    /**
     * Single-column trend layout, with the same removal of both decorations first.
     */
    public void useTrendData() {
        mFlContent.rvGuardList.removeItemDecoration(mLinkMintItemDecoration);
        mFlContent.rvGuardList.removeItemDecoration(mTrendMintItemDecoration);
        mFlContent.rvGuardList.addItemDecoration(mTrendMintItemDecoration);
        mMintGridLayoutManager.setSpanCount(1);
        mLinearAdapter.notifyDataSetChanged();
    }

    @Override
    public void setRecyclerviewReplyPull() {
        super.setRecyclerviewReplyPull();
        // mFlContent stays null until initView2 assigns it, hence the check.
        if (null != mFlContent && null != mFlContent.rvGuardList) {
            mFlContent.rvGuardList.setReplyPull();
        }
    }

    @Override
    public void getLiveRoomData() {
    }

    @Override
    public void releaseResource() {

    }

    @Override
    public void afterNetConected() {

    }

    /**
     * After a login change, hides the pinned bar, returns to the top and reloads with isFirst
     * false, so any error shows as a toast.
     */
    @Override
    public void loginUpdate(AccessTokenBean accessTokenBean) {
        super.loginUpdate(accessTokenBean);
        mFtvTop.setVisibility(View.GONE);
        mFlContent.rvGuardList.scrollToPosition(0);
        getFocusRoomData(false);
    }

    @Override
    public void updateRoomListView(LiveRoomList liveRoomList) {

    }

    private void getFocusRoomData() {
        getFocusRoomData(false);
    }

    /**
     * Requests page 1 with 20 rooms. Whenever BaseFragmentActivity.isBaseFragmentFinish reports
     * true for the activity, both callbacks return without touching any view.
     */
    private void getFocusRoomData(final boolean isFirst) {
        boolean isVisitor = MintSDKUserInfoManager.getInstance().isVisitor();
        MintNetWorkUtil.getHomeFocustList(isVisitor, 1, 20, new IJsonObjectParse<HomeRoomList>() {
            @Override
            public void parseObject(HomeRoomList liveRoomList) {
                if (!BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    if (null != liveRoomList) {
                        // Reset before the success check, so the loadListener restarts trends from
                        // cursor "0".
                        mPageInfo = null;
                        if (!liveRoomList.isSuccess()) {
                            // The early return skips completeRefresh below, but onError calls it
                            // itself before showing the error layout or a toast, depending on
                            // isFirst.
                            onError(liveRoomList.getMsg(), liveRoomList.getCode());
                            return;
                        }
                        mFlContent.rvGuardList.setNoMoreViewVisiable(View.VISIBLE);
                        List<HomeData> dataList = liveRoomList.getDataList();
                        int status = liveRoomList.getStatus();
                        int focusDataStatus = getFocusDataStatus(status);
                        focusHeaderBean.mFocusDataStatus = focusDataStatus;
                        focusHeaderBean.livings = dataList;
                        mFocusHeaderAdapterItem.handleData(focusHeaderBean, 0);
                        // Cleared before the switch. For statuses 3 to 5 the list stays empty
                        // until the trend callback fills it, and for UNDEF it stays empty.
                        mTrendBeans.clear();
                        mLinearAdapter.notifyDataSetChanged();
                        switch (focusDataStatus) {
                            case UNDEF:
                                break;
                            case UN_LOGIN:
                            case UN_SUB:
                            case UN_LIVING_UN_TREND:
                                // Statuses 0 to 2 show the recommended rooms in two columns, with
                                // paging switched off.
                                mTrendBeans.addAll(dataList);
                                mFlContent.rvGuardList.setNoMore(true);
                                useLikeData();
                                break;
                            // Live rooms but no trends: paging is marked done and the footer is
                            // hidden, yet one trend load still runs. Because mPageInfo was just
                            // reset, it requests cursor "0".
                            case LIVING_UN_TREND:
                                mFlContent.rvGuardList.setNoMore(true);
                                mFlContent.rvGuardList.setNoMoreViewVisiable(View.GONE);
                                mFlContent.rvGuardList.setIsLoading(true);
                                loadListener.onStartLoading(0);
                                break;
                            // When trends exist, paging is enabled and the first trend page is
                            // requested the same way.
                            case UN_LIVING_AND_TREND:
                            case LIVING_AND_TREND:
                                mFlContent.rvGuardList.setNoMore(false);
                                mFlContent.rvGuardList.setIsLoading(true);
                                loadListener.onStartLoading(0);
                                break;
                        }
                        mFlContent.showRecycler();

                    }
                    // Ends the pull animation for both null and successful responses.
                    mFlContent.rvGuardList.completeRefresh();
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                if (!BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    mFlContent.rvGuardList.completeRefresh();
                    if (isFirst) {
                        mFlContent.showErrorView();
                    } else {
                        ToastUtil.showToast(PlatformConfig.getAppContext(), msg);
                    }
                }
            }
        });

    }

    /**
     * With isMore false the page replaces the list. The list is cleared, and a fresh trend
     * TypeBean row is added first when the page is non-empty. Items are then appended and the
     * layout switches to one column. Example: a first page of 20 trends gives 21 rows, one
     * TypeBean plus 20 trends.
     */
    private void getTrendListData(final String cursor, final boolean isMore) {
        MintNetWorkUtil.getTrendList(cursor, 20, new IJsonObjectParse<TrendListBean>() {
            @Override
            public void parseObject(TrendListBean liveRoomList) {
                if (!BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    if (null != liveRoomList && liveRoomList.isSuccess()) {
                        // Stores the next cursor and hasMore flag for loadListener.
                        mPageInfo = liveRoomList.getPageInfo();
                        mFlContent.showRecycler();
                        List<UserTrendBean> dataList = liveRoomList.getDataList();
                        if (null != dataList) {
                            if (!isMore) {
                                mTrendBeans.clear();
                                String name = PlatformConfig.getAppContext().getResources().getString(R.string.dynamic);
                                if (!dataList.isEmpty()) {
                                    TypeBean typeBean = new TypeBean(name, R.drawable.icon_type_trend);
                                    mTrendBeans.add(typeBean);
                                } else {
                                    // An empty first page gets no type row and stops paging.
                                    mFlContent.rvGuardList.setNoMore(true);
                                }
                            }
                            mTrendBeans.addAll(dataList);
                        }
                        // Runs for any successful response, even one with a null data list.
                        useTrendData();
                    }
                    mFlContent.rvGuardList.completeLoad();
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                // Called before the finishing check, so the loading state ends even after
                // teardown. Only first-page failures show a toast; failures while appending stay
                // silent.
                mFlContent.rvGuardList.completeLoad();
                if (!BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    if (!isMore) {
                        ToastUtil.showToast(PlatformConfig.getAppContext(), msg);
                    }
                    mFlContent.rvGuardList.completeLoad();
                }
            }
        });
    }

    /**
     * Maps server status 0 to 5 to the constants with the same numbers, and anything else to
     * UNDEF. Example: 4 becomes UN_LIVING_AND_TREND, and 9 becomes UNDEF.
     */
    public static int getFocusDataStatus(int status) {
        int focusDataStatus = FocusFragment.UNDEF;
        switch (status) {
            case 0:
                focusDataStatus = UN_LOGIN;
                break;
            case 1:
                focusDataStatus = UN_SUB;
                break;
            case 2:
                focusDataStatus = UN_LIVING_UN_TREND;
                break;
            case 3:
                focusDataStatus = LIVING_UN_TREND;
                break;
            case 4:
                focusDataStatus = UN_LIVING_AND_TREND;
                break;
            case 5:
                focusDataStatus = LIVING_AND_TREND;
                break;
            default:
                break;
        }
        return focusDataStatus;
    }

    @Override
    public void startRefresh() {
        super.startRefresh();
        // 只有当数据初始化完成之后才能响应下拉刷新功能
        if (null == mFlContent || null == mFlContent.rvGuardList) {
            return;
        }
        // The refresh header appears at once. The fetch starts 1267 ms later.
        mFlContent.rvGuardList.showRefreshView();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                        getFocusRoomData();
                        // Hides the header as soon as the request is sent, not when the response
                        // arrives.
                        mFlContent.rvGuardList.hideRefreshView();
                    }
                }
            }, 1267);
        }
    }
}
