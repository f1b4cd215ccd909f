/*
 * Shows a two-column staggered feed of short videos, live rooms and topics, with a banner header
 * above it. initData sets up the list, then retry starts the first-page request (cursor "0") and
 * the banner request; later pages are fetched with the cursor from the last PageInfo. Each
 * response has every Feed's raw item JSON parsed into its typed bean before the adapter receives
 * the list. When scrolling stops, a pooled task preloads the visible video URLs, and a debounced
 * RxJava stream uploads exposure ids. EventBus events from the player side ask for the current
 * data or for more pages, and load-more results are posted back as events; onDestroy tears down
 * the debounce subscription, the handler, the EventBus registration and the thread pool.
 */
package com.netease.mint.mvp.shortvideo;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.netease.mint.R;
import com.netease.mint.data.home.LiveRoomList;
import com.netease.mint.mvp.home.home.HomeContract;
import com.netease.mint.mvp.shortvideo.adapter.ShortVideoListAdapter;
import com.netease.mint.mvp.shortvideo.network.ShortVideoListForMintRequestUtil;
import com.netease.mint.mvp.shortvideo.widget.MintBanner;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.LoginUserInfo;
import com.netease.mint.platform.data.bean.bussiness.TopicBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.player.preload.VideoPreloadHelper;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.platform.view.wzmrecyclerview.PullToRefresh.PullToRefreshRecyclerView;
import com.netease.mint.platform.widget.MintItemDecoration;
import com.netease.mint.platform.widget.MintLayoutType;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.BannerListBean;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.Feed;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoListBean;
import com.netease.mint.shortvideo.player.data.event.ShortVideoItemEvent;
import com.netease.mint.shortvideo.player.data.event.ShortVideoListItemEvent;
import com.netease.mint.tools.GalaxyEventManager;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.ToastUtil;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as both the pull-to-refresh and the auto-load listener of the same list, so
 * both paths end in stopRefresh, which completes both indicators.
 */
public class ShortVideoListForMintFragment extends MintFragment implements
        View.OnClickListener,
        AutoLoadRecyclerView.OnLoadListener, PullToRefreshRecyclerView.OnRefreshListener {

    public static final String TAG = "ShortVideoListFragment";
    /**
     * Exposure upload fires only after idle signals stop arriving for this long; for example, idle
     * signals at 0 s, 1 s and 1.5 s produce a single upload at 3.5 s.
     */
    public static final int DEBOUNCE_TIME = 2 * 1000;

    private AutoLoadRecyclerView mRvList;
    private ShortVideoListAdapter mAdapter;
    private PageInfo mPageInfo;
    private StaggeredGridLayoutManager mManager;
    /**
     * Page size sent with every list request, for both refresh and load-more.
     */
    private int size = 20;
    /**
     * Delays the refresh by 500 ms; its pending callbacks are cleared in onDestroy.
     */
    private Handler mHandler = new Handler();
    private boolean isShowFirstItem = true;
    private MintBanner mMintBanner;
    /**
     * Captured by the subscribe callback on a new thread, so it stays null until that thread has
     * run; until then reportExposeItems drops its signals.
     */
    private ObservableEmitter<Object> mSubscriber;
    /**
     * The pipeline is subscribed as soon as the fragment is constructed. The consumer runs on
     * RxJava's timed-debounce scheduler rather than the main thread, and uploadExposure reads the
     * adapter from there.
     */
    private Disposable debounceTask = Observable.create(new ObservableOnSubscribe<Object>() {
        @Override
        public void subscribe(final ObservableEmitter<Object> e) throws Exception {
            mSubscriber = e;
        }
    }).subscribeOn(Schedulers.newThread()).debounce(DEBOUNCE_TIME, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
        @Override
        public void accept(Object o) throws Exception {
            // The guard covers a signal arriving before initData has created the adapter.
            if (mAdapter != null) {
                List<String> exposureVideoIds = mAdapter.getExposureIds();
                uploadExposure(exposureVideoIds);
                //上报数据
            }
        }
    }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
        }
    });

    /**
     * One Runnable instance is reused for every preload, so it holds no per-run state.
     */
    private PreloadVideoTask mPreloadVideoTask = new PreloadVideoTask();
    /**
     * With three threads, up to three preload runs can overlap when scroll-idle events come
     * quickly.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(3);
    private MintItemDecoration mMintItemDecoration;

    @Override
    protected int getLayoutId() {
        return R.layout.short_video_list_fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        mRvList.setHasFixedSize(true);
        mRvList.setItemAnimator(null);
        mMintItemDecoration = new MintItemDecoration(getContext(), MintLayoutType.REALSTAGGER);
        mRvList.addItemDecoration(mMintItemDecoration);
        mAdapter = new ShortVideoListAdapter(this);
        // Two vertical spans. GAP_HANDLING_NONE stops the manager from moving items to close gaps,
        // which is why the scroll listener in fixListProblem re-invalidates span assignments
        // itself.
        mManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRvList.setAdapter(mAdapter);
        mRvList.setLayoutManager(mManager);

        mRvList.setOnRefreshListener(this);
        mRvList.setOnLoadListener(this);
        mMintBanner = new MintBanner(getContext());
        mMintBanner.initEvent(this);
        // The listener uses mManager and mMintItemDecoration, so it is added after both exist.
        // retry runs last so that responses find the adapter already attached.
        fixListProblem();
        retry();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner autoplay is toggled only while the fragment is visible, matching the stop in
        // onStop.
        if (mMintBanner != null && isVisible()) {
            mMintBanner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMintBanner != null && isVisible()) {
            mMintBanner.stopAutoPlay();
        }
    }

    private void fixListProblem() {
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // On every state change, not just idle, spans are reassigned and the decoration is
                // removed and re-added, forcing item offsets to be recomputed. Preload and
                // exposure reporting run only when the list comes to rest.
                Logger.d(TAG, "onScrollStateChanged", 1);
                mManager.invalidateSpanAssignments();
                recyclerView.removeItemDecoration(mMintItemDecoration);
                recyclerView.addItemDecoration(mMintItemDecoration);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    preloadVideo();
                    reportExposeItems();
                }
            }
        });
    }

    private void reportExposeItems() {
        if (mSubscriber != null) {
            mSubscriber.onNext(new Object());
        }
    }

    /**
     * Turns the ids into one string through the adapter; an empty string sends nothing. When the
     * server returns a non-success result or the request errors, the same ids are given back
     * through putFailedExposeVideoIds.
     */
    private void uploadExposure(final List<String> exposureVideoIds) {
        String exposureString = mAdapter.getExposeString(exposureVideoIds);
        if (!TextUtils.isEmpty(exposureString)) {
            //上报数据
            Logger.d(TAG, exposureString, 1);
            ShortVideoListForMintRequestUtil.uploadExposure(exposureString, new IJsonObjectParse<CommonBean>() {
                @Override
                public void parseObject(CommonBean obj) {
                    if (!obj.isSuccess()) {
                        if (mAdapter != null) {
                            mAdapter.putFailedExposeVideoIds(exposureVideoIds);
                        }
                    }
                }

                @Override
                public void onError(String message, int code) {
                    if (mAdapter != null) {
                        mAdapter.putFailedExposeVideoIds(exposureVideoIds);
                    }
                }
            });
        }
    }

    @Override
    public void onStartLoading(int lastItemPosition) {
        if (mPageInfo != null) {
            if (mPageInfo.isHasMore()) {
                getLoadMoreDataList();
            } else {
                if (mAdapter != null) {
                    mRvList.setNoMore(true);
                }
                stopRefresh();
            }
        }
    }

    @Override
    public void onStartRefreshing() {
        // After 500 ms the no-more flag is cleared so auto-load works again, and both the list and
        // the banner are refetched.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRvList.setNoMore(false);
                getData();
            }
        }, 500);

    }

    @Override
    public void getLiveRoomData() {

    }

    @Override
    public void updateRoomListView(LiveRoomList result) {

    }

    @Override
    public void setPresenter(@NonNull HomeContract.IPresenter present) {

    }

    @Override
    public void releaseResource() {

    }

    private void preloadVideo() {
        mExecutorService.execute(mPreloadVideoTask);
    }

    @Override
    protected void retry() {
        Logger.d(TAG, "重新加载数据 " + this, 0);
        showProgress(true);
        showErrorView(false);
        getData();
    }

    private void getData() {
        getRefreshDataList();
        getBannerList();
    }

    /**
     * The error view is hidden first, then a state is chosen only when the adapter holds no items.
     * For example, a failure with 0 items shows the offline view if there is no network, otherwise
     * the server-error view; a failure with items leaves the list as it is. A response with 0
     * items shows the empty view if it succeeded, otherwise the server-error view; a response with
     * items makes the list visible.
     */
    private void showError(boolean isError, boolean isSuccess) {
        showErrorView(false);
        if (isError) {
            if (mAdapter.getRealCount() == 0) {
                if (!NetUtils.isNetAvailable()) {
                    mRvList.setVisibility(View.INVISIBLE);
                    showErrorView(true);

                } else {
                    mRvList.setVisibility(View.INVISIBLE);
                    showServerErrorView(true);
                }
            }
        } else {
            if (mAdapter.getRealCount() == 0) {
                mRvList.setVisibility(View.INVISIBLE);
                if (isSuccess) {
                    showEmptyView(true);
                } else {
                    showServerErrorView(true);
                }
            } else {
                mRvList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void afterNetConected() {

    }

    private void showProgress(boolean isShow) {

    }

    /**
     * EventBus delivers this on the main thread. Only events whose source value equals 199 are
     * handled.
     */
    public void onEventMainThread(ShortVideoItemEvent event) {
        if (event.getFromWhere() == 199) {
            switch (event.getType()) {
                case NOTIFY_FIRST:
                    // Answers a request for the first data by posting the adapter's current video
                    // list back as FIRST_DATA.
                    EventBus.getDefault().post(new ShortVideoItemEvent(ShortVideoItemEvent.Type.FIRST_DATA, mAdapter.getShortVideos()));
                    break;
                case NOTIFY_LOADMORE:
                    if (mManager != null) {
                        // Each array has one entry per span, so two entries here. Despite the
                        // names, firstPosition and lastPosition are the last visible positions of
                        // span 0 and span 1.
                        int[] lastVisibleItemPositions = mManager.findLastVisibleItemPositions(null);
                        int firstPosition = lastVisibleItemPositions[0];
                        int lastPosition = lastVisibleItemPositions[1];
                        int[] firstVisibleItemPositions = mManager.findFirstVisibleItemPositions(null);
                        int first2Position = firstVisibleItemPositions[0];
                        int last2Position = firstVisibleItemPositions[1];
                        int loadMoreIndex = event.getLoadMoreIndex();
                        // The event index is resolved to an item, and its id is mapped to the
                        // adapter position that is compared with the visible range.
                        ShortVideoItem item = mAdapter.getShortVideoByPositionFromVideo(loadMoreIndex);
                        if (item.getVideo() != null && item.getVideo().getVideoId() != null) {
                            int index = mAdapter.getPositionById(item.getVideo().getVideoId());
                            // Scrolls only when the item lies below both spans' last visible
                            // positions or above both first visible positions. For example, last
                            // visible {10, 11} with index 14 scrolls; index 9 does not.
                            if ((index > firstPosition && index > lastPosition) ||
                                    (index < first2Position && index < last2Position)) {
                                mManager.scrollToPosition(index);
                            }
                        }
                        // Prefetches when the index falls within the last four videos; with 40
                        // videos, index 37 is greater than 36 and triggers onStartLoading.
                        if (event.getLoadMoreIndex() > mAdapter.getShortVideoCount() - 4) {
                            onStartLoading(0);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * A "refresh_single_item" event replaces one item's data in the adapter; other types are
     * ignored.
     */
    public void onEventMainThread(ShortVideoListItemEvent event) {
        switch (event.getType()) {
            case "refresh_single_item":
                ShortVideoItem item = event.getShortVideoItem();
                mAdapter.updateItemData(item);
                break;
        }
    }

    /**
     * Runs on the pool: waits 500 ms, reads the visible range, and passes the video URLs of those
     * items to VideoPreloadHelper in list order.
     */
    class PreloadVideoTask implements Runnable {

        @Override
        public void run() {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            List<ShortVideoItem> shortVideoItems = getCurrentVisibleItemList();
            if (shortVideoItems != null) {
                List<String> videoIds = new ArrayList<>();
                for (ShortVideoItem item : shortVideoItems) {
                    videoIds.add(item.getVideo().getVideoUrl());
                }
                VideoPreloadHelper.preloadVideo(videoIds);
            }
        }

    }

    /**
     * The range runs from the smaller per-span first-visible position to the larger per-span
     * last-visible position. These include partly visible items despite the "Completely" names.
     * For example, first {4, 5} and last {9, 10} give positions 4 to 10 inclusive.
     */
    private List<ShortVideoItem> getCurrentVisibleItemList() {
        if (mAdapter == null || mManager == null) {
            return null;
        }
        int[] lastVisibleItemPositions = null;
        try {
            // Called from a pool thread, so layout-manager failures are caught and turned into a
            // null result.
            lastVisibleItemPositions = mManager.findLastVisibleItemPositions(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        int first1Position = lastVisibleItemPositions[0];
        int last1Position = lastVisibleItemPositions[1];
        int[] firstVisibleItemPositions = null;
        try {
            firstVisibleItemPositions = mManager.findFirstVisibleItemPositions(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        int first2Position = firstVisibleItemPositions[0];
        int last2Position = firstVisibleItemPositions[1];
        int firstCompletelyVisibleItemPosition = Math.min(first2Position, last2Position);
        int lastCompletelyVisibleItemPosition = Math.max(first1Position, last1Position);
        // When the range is empty or a single position, such as a list with nothing laid out, null
        // is returned and no preload happens.
        if (firstCompletelyVisibleItemPosition < lastCompletelyVisibleItemPosition) {
            List<ShortVideoItem> shortVideoItems = new ArrayList<>();
            for (int i = firstCompletelyVisibleItemPosition; i <= lastCompletelyVisibleItemPosition; i++) {
                try {
                    ShortVideoItem item = mAdapter.getShortVideoByPositionFromAll(i);
                    if (item != null) {
                        shortVideoItems.add(item);
                    }
                } catch (IndexOutOfBoundsException eo) {
                    eo.printStackTrace();
                    // The loop stops at the first out-of-range position and keeps the items
                    // gathered so far; null items are skipped.
                    break;
                }
            }
            return shortVideoItems;
        }
        return null;
    }


    /**
     * Completes both the load-more and the pull-refresh indicators, whichever one started the
     * request.
     */
    private void stopRefresh() {
        mRvList.completeLoad();
        mRvList.completeRefresh();
    }

    /**
     * Shared by parseItemType to turn each Feed's raw item into its typed bean.
     */
    Gson gson = new Gson();

    private void getRefreshDataList() {

        // Cursor "0" asks for the first page; the result replaces the adapter contents instead of
        // appending to them.
        ShortVideoListForMintRequestUtil.getShortVideoList("0", size, new IJsonObjectParse<ShortVideoListBean>() {
            @Override
            public void parseObject(ShortVideoListBean shortVideoListBean) {
                stopRefresh();
                // A static field on the bean class, reset to the current epoch milliseconds on
                // each refresh only, not on load-more.
                ShortVideoListBean.rid = System.currentTimeMillis() + "";
                mPageInfo = shortVideoListBean.getPageInfo();
                // A first page that already reports no more pages disables auto-load straight
                // away.
                if (mPageInfo != null && !mPageInfo.isHasMore()) {
                    mRvList.setNoMore(true);
                }
                parseItemType(shortVideoListBean.getDataList());
                mAdapter.refreshData(shortVideoListBean.getDataList());
                preloadVideo();
                showProgress(false);
                // Visibility is decided after the adapter has the new data, because showError
                // reads its item count.
                showError(false, shortVideoListBean.isSuccess());
            }

            @Override
            public void onError(String message, int code) {
                stopRefresh();
                showNetErrorToast(message);
                showProgress(false);
                showError(true, false);

            }
        });
    }

    @Override
    public void loginUpdate(AccessTokenBean profile) {
        retry();
    }

    /**
     * Mutates each Feed in place and must run before the adapter gets the list. Feeds of an
     * unknown type keep only their raw item, and a null list is skipped.
     */
    private void parseItemType(List<Feed> dataList) {
        if (dataList == null) {
            return;
        }
        for (Feed feed : dataList) {
            switch (feed.getType()) {
                case Feed.TYPE_VIDEO:
                    feed.setVideo(gson.fromJson(feed.getItem(), ShortVideoItem.class));
                    break;
                case Feed.TYPE_LIVE:
                    feed.setRoom(gson.fromJson(feed.getItem(), Room.class));
                    break;
                case Feed.TYPE_TOPIC:
                    feed.setTopic(gson.fromJson(feed.getItem(), TopicBean.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Set before a page request and cleared in both callbacks, so overlapping triggers from
     * auto-load and from the NOTIFY_LOADMORE event send one request at a time.
     */
    private boolean isLoading = false;

    private void getLoadMoreDataList() {
        if (mPageInfo != null && mPageInfo.getCursor() != null && !isLoading) {
            isLoading = true;
            ShortVideoListForMintRequestUtil.getShortVideoList(mPageInfo.getCursor(), size, new IJsonObjectParse<ShortVideoListBean>() {
                @Override
                public void parseObject(ShortVideoListBean shortVideoListBean) {
                    isLoading = false;
                    stopRefresh();
                    // PageInfo is replaced before the code is checked, so onStartLoading later
                    // reads the newest hasMore and cursor.
                    mPageInfo = shortVideoListBean.getPageInfo();
                    if (shortVideoListBean.getCode() == 7105) {
                        //已经加载完
                        mRvList.setNoMore(true);
                    } else if (shortVideoListBean.isSuccess()) {
                        List<Feed> dataList = shortVideoListBean.getDataList();
                        if (dataList != null) {
                            parseItemType(dataList);
                            mAdapter.notifyLoadMore(dataList);
                            // Listeners receive the appended page as a LOAD_MORE event right after
                            // the adapter is updated.
                            EventBus.getDefault().post(new ShortVideoItemEvent(ShortVideoItemEvent.Type.LOAD_MORE, mAdapter.getLoadMoreDatas()));
                        }
                    }
                }

                @Override
                public void onError(String message, int code) {
                    isLoading = false;
                    stopRefresh();
                    showNetErrorToast(message);
                }
            });
        }
    }


    @Override
    protected void initView2(View fragmentRootView) {
        mRvList = (AutoLoadRecyclerView) fragmentRootView.findViewById(R.id.rv_list);
    }

    public void getBannerList() {
        // The header is removed before every request, so a refresh with an empty banner list, or a
        // failed one, leaves no banner. It is added back only when the list is non-empty.
        mRvList.removeHeaderView(mMintBanner);

        ShortVideoListForMintRequestUtil.getShortVideoBannerList(new IJsonObjectParse<BannerListBean>() {
            @Override
            public void parseObject(BannerListBean bannerListBean) {
                if (bannerListBean.getBannerList() != null && bannerListBean.getBannerList().size() > 0) {
                    mRvList.addHeaderView(mMintBanner);
                    mMintBanner.notifyDataChange(bannerListBean);
                }
            }

            @Override
            public void onError(String message, int code) {
                showNetErrorToast(message);
            }
        });
    }

    private void showNetErrorToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a navigation event each time the fragment resumes.
        galaxyTrackerClickNavigator();
    }

    /**
     * 打点
     */
    private void galaxyTrackerClickNavigator() {
        // Adds userid only when a user and profile are present; type is always 2.
        HashMap<String, Object> attributes = new HashMap<>();
        LoginUserInfo loginUserInfo = MintSDKUserInfoManager.getInstance().getUserInfo();
        if (loginUserInfo != null && loginUserInfo.getUser() != null) {
            attributes.put("userid", loginUserInfo.getUser().getUserNum());
        }
        attributes.put("type", 2);
        GalaxyEventManager.onEvent("MINTNAVIGATORSELECTION", attributes);
    }

    @Override
    public void onDestroy() {
        // Disposing stops pending exposure uploads, and clearing the handler drops a delayed
        // refresh. Unregistering pairs with the registration in onCreate. shutdown lets already
        // queued preload tasks finish but accepts no new ones.
        super.onDestroy();
        debounceTask.dispose();
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        mExecutorService.shutdown();
    }
}
