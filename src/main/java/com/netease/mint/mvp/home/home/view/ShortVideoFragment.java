/*
 * Shows a two-column staggered grid of short videos with an auto-playing banner header, and
 * fetches pages of videos and banners from the network. Each list response goes through
 * getShortVideoListData, which drops repeated video ids into mShortVideoList, copies the paging
 * state into mPageInfo and then calls updateView to refresh the grid. mPageInfo keeps two cursors:
 * the pull-up cursor is used by load-more requests (optType 0) and the plain cursor by
 * pull-to-refresh requests (optType 1). The SHORT_VIDEO_HOME processor receives each newly added
 * batch, answers requests for the whole list, and answers scroll requests, which can start a
 * load-more when they come near the end.
 */
package com.netease.mint.mvp.home.home.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.logutils.MintLog;
import com.netease.mint.R;
import com.netease.mint.base.MintCacheManager;
import com.netease.mint.data.DataUpdateManager;
import com.netease.mint.data.home.BannerData;
import com.netease.mint.data.home.BannerList;
import com.netease.mint.data.home.LiveRoomList;
import com.netease.mint.data.shortvideo.ShortVideo;
import com.netease.mint.data.shortvideo.ShortVideoData;
import com.netease.mint.data.shortvideo.ShortVideoList;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.mvp.home.home.HomeContract;
import com.netease.mint.mvp.home.home.HomeType;
import com.netease.mint.mvp.home.home.widget.MintNoPaddingBannerImageView;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.control.processor.Processor;
import com.netease.mint.platform.control.processor.ProcessorManager;
import com.netease.mint.platform.control.processor.ProcessorType;
import com.netease.mint.platform.data.bean.bussiness.LoginUserInfo;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.platform.utils.RxUtil;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.platform.view.wzmrecyclerview.PullToRefresh.PullToRefreshRecyclerView;
import com.netease.mint.platform.widget.MintGridLayoutManager;
import com.netease.mint.platform.widget.MintItemDecoration;
import com.netease.mint.platform.widget.MintLayoutType;
import com.netease.mint.platform.widget.MintSimpleRecyclerviewAdapter;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.util.IntentUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ShortVideoFragment extends HomeBaseFragment {

    /**
     * Built in initRecyclerView, so it is null until then; the callbacks check for null before
     * touching it.
     */
    private AutoLoadRecyclerView mAutoLoadRecyclerView;

    /**
     * Holds the two request cursors and the hasMore flag taken from the latest response; both
     * cursors start at "0".
     */
    private PageInfo mPageInfo;
    private int mPageNo;
    private int mPageSize;

    private Handler handler;
    private ShortVideoRecycleAdapter shortVideoRecycleAdapter;
    private ArrayList<HomeData> mRoomList;
    private Context mContext;
    private ArrayList<BannerData> mBannerList;

    private Banner mBanner;
    private boolean isMore;
    private boolean isLinear;
    private MintSimpleRecyclerviewAdapter<HomeData> mSimpleAdapter;
    private MintGridLayoutManager mMintGridLayoutManager;
    private StaggeredGridLayoutManager mManager;
    private boolean isBannerExist;

    /**
     * Backs the adapter and is the list sent to the processor; REFRESH responses clear it,
     * LOADMORE responses append to it.
     */
    private ArrayList<ShortVideo> mShortVideoList;
    private View mView;
    LinearLayout refreshPage;
    private TextView tip_tv;
    private int screenWidth;
    private int screenHeigh;
    private final String TAG = "ShortVideoFragment";
    HashMap<Integer, Float> positionScales = new HashMap<>();
    private int size;
    private HomeContract.IPresenter mPresenter;
    private Processor mProcessor;
    private CompositeDisposable mDisposable;

    /**
     * Ids of every video now in mShortVideoList, used to skip videos already shown; it is cleared
     * with the list on each refresh.
     */
    private List<String> mVedioIdList;

    /**
     * Picks how a response is merged: REFRESH replaces the whole list, LOADMORE appends only the
     * new items.
     */
    private enum Type {
        REFRESH,//刷新
        LOADMORE,//加载更多
    }

    /**
     * Requests ask for 20 items. The processor is made here, so it exists before initData
     * subscribes to it and before onDestroy destroys it.
     */
    public ShortVideoFragment() {
        mPageNo = 1;
        mPageSize = 20;
        size = 20;
        mProcessor = ProcessorManager.getInstance().createProcessor(ProcessorType.SHORT_VIDEO_HOME);
        mDisposable = new CompositeDisposable();
        mVedioIdList = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shortvideo;
    }

    @Override
    protected void onViewReady(View mView) {
        super.onViewReady(mView);
        mContext = getActivity();
        this.mView = mView;
    }

    /**
     * Must run before any request completes, because the response callbacks write into the lists
     * and mPageInfo created here.
     */
    @Override
    protected void initData() {
        super.initData();
        handler = new Handler();
        mPageInfo = new PageInfo();
        mPageInfo.setPullUpCursor("0");
        mPageInfo.setCursor("0");
        mBannerList = new ArrayList<>();
        mShortVideoList = new ArrayList<>();

        // Messages on this processor are handled through RxUtil.fixScheduler; each subscription is
        // kept in mDisposable.
        mDisposable.add(mProcessor.toFlowable(ShortVideoData.class)
                .compose(RxUtil.fixScheduler())
                .subscribe(new Consumer<ShortVideoData>() {
                    @Override
                    public void accept(ShortVideoData message) throws Exception {
                        MintLog.d(message.getType() + "  type");
                        switch (message.getType()) {
                            // Replies with the full current list, so a listener that arrives late
                            // gets every video loaded so far.
                            case NOTIFY_FIRST:
                                mProcessor.post(new ShortVideoData(ShortVideoData.Type.FIRST_DATA, mShortVideoList));
                                break;
                            case NOTIFY_LOADMORE:
                                // mManager exists only after initRecyclerView, so scroll requests
                                // that come earlier are ignored.
                                if (mManager != null) {
                                    mManager.scrollToPosition(message.getLoadMoreIndex());
                                    // Loads more when the requested index falls within the last
                                    // six items; with 40 items the limit is 34, so index 35 starts
                                    // a load and index 30 only scrolls.
                                    if(message.getLoadMoreIndex() > mShortVideoList.size() - 2*3 && shortVideoRecycleAdapter != null) {
                                        doLoadMore();
                                    }
                                }
                                break;
                        }
                    }
                }));
    }


    /**
     * Banner auto-play is started only if the banner header has already been built and the
     * fragment is visible.
     */
    @Override

    public void onStart() {
        super.onStart();
        if (mBanner != null && this.isVisible()) {
            mBanner.startAutoPlay();
        }
    }

    /**
     * Mirrors onStart: auto-play is stopped only under the same banner and visibility conditions.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null && this.isVisible()) {
            mBanner.stopAutoPlay();
        }
    }

    /**
     * The screen size is stored because the adapter sizes every cover at half the screen width.
     */
    @Override
    protected void initViews(View mView) {
        super.initViews(mView);
        int screenWidth = ViewUtil.getWidth(mContext);
        int screenHeigh = ViewUtil.getHeight(mContext);
        this.screenWidth = screenWidth;
        this.screenHeigh = screenHeigh;
        refreshPage = (LinearLayout) mView.findViewById(R.id.refreshpage_shortvideofragment);
        tip_tv = (TextView) mView.findViewById(R.id.tip_tv);

        //检查网络是否连接
        if (!NetUtils.isNetAvailable()) {
            // The retry page is shown at once without a network, but the request below is still
            // sent, and its result hides the page again.
            refreshPage.setVisibility(View.VISIBLE);
        }
        // The first load uses optType 0 with cursor "0", so its cursor is stored as the pull-up
        // cursor for later load-more calls.
        getShortVideoListData(0, "0", size, Type.REFRESH);
        initRecyclerView();
        getBannerList();

        refreshPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the retry page resets the pull-up cursor and refreshes from cursor "0"
                // with optType 1, together with the banners.
                mPageInfo.setPullUpCursor("0");
                getShortVideoListData(1, "0", size, Type.REFRESH);
                getBannerList();
            }
        });
    }

    /**
     * Called after each successful list response; addLength is the number of items that
     * addDataToRoomList actually added.
     */
    private void updateView(Type type, int oldLength, int addLength) {
        // The retry page is hidden first and shown again just below if the merged list turned out
        // empty.
        if (refreshPage.getVisibility() != View.GONE) {
            refreshPage.setVisibility(View.GONE);
        }
        // When the adapter does not exist yet, the grid is built instead of notified; the new
        // adapter reads mShortVideoList directly.
        if (shortVideoRecycleAdapter != null) {
            if (mShortVideoList.isEmpty()) {
                refreshPage.setVisibility(View.VISIBLE);
                tip_tv.setText("没有短视频");
            }

            // Keeps the footer's no-more state in step with the hasMore flag from the latest page
            // info.
            if (!mPageInfo.isHasMore()) {
                mAutoLoadRecyclerView.setNoMore(true);
            } else {
                mAutoLoadRecyclerView.setNoMore(false);
            }
            // A refresh has replaced every item, so the whole adapter is redrawn; a load-more only
            // inserts the new range at the end.
            if (type == Type.REFRESH) {
                mAutoLoadRecyclerView.getAdapter().notifyDataSetChanged();
            } else {
                // The range starts at the adapter count minus the added count; with 20 old items
                // and 15 added, items 20 to 34 are inserted.
                mAutoLoadRecyclerView.getAdapter().
                        notifyItemRangeInserted(shortVideoRecycleAdapter.getItemCount() - addLength, addLength);
            }
        } else {
            initRecyclerView();
        }

    }


    /**
     * The grid has two vertical columns with staggered heights, so portrait and landscape covers
     * of different heights fit together.
     */
    private void initRecyclerView() {
        mAutoLoadRecyclerView = (AutoLoadRecyclerView) mView.findViewById(R.id.recyclerview);
        mManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mAutoLoadRecyclerView.setLayoutManager(mManager);
        shortVideoRecycleAdapter = new ShortVideoRecycleAdapter(mContext);
        mAutoLoadRecyclerView.setAdapter(shortVideoRecycleAdapter);
        // With the item animator turned off, the range inserts and full redraws in updateView
        // happen without animation.
        mAutoLoadRecyclerView.setItemAnimator(null);
        mAutoLoadRecyclerView.setOnRefreshListener(new PullToRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                // Each pull-to-refresh first posts an EventBus event of type
                // HQ_HOME_START_ENTRANCE_ANIMATION.
                EventBus.getDefault().post(new MsgEvent<>("",
                        MsgEventType.HQ_HOME_START_ENTRANCE_ANIMATION));
                // After a fixed delay, no-more is cleared, banners are reloaded and a refresh is
                // sent with the stored refresh cursor, not "0".
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAutoLoadRecyclerView.setNoMore(false);
                        getBannerList();
                        getShortVideoListData(1, mPageInfo.getCursor(), size, Type.REFRESH);
                        mAutoLoadRecyclerView.finishRefresh();
                    }
                }, 1267);
            }
        });
        // The auto-load footer and the processor's NOTIFY_LOADMORE messages both go through
        // doLoadMore.
        mAutoLoadRecyclerView.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                doLoadMore();
            }
        });
        mAutoLoadRecyclerView.addItemDecoration(new MintItemDecoration(mContext, MintLayoutType.REALSTAGGER));
    }

    /**
     * When the last page said there is no more, the footer is closed without a request; otherwise
     * the next page is asked for with the pull-up cursor.
     */
    private void doLoadMore() {
        if (!mPageInfo.isHasMore()) {
            mAutoLoadRecyclerView.setNoMore(true);
            mAutoLoadRecyclerView.finishLoad();
        } else {
            // mPageNo is counted up here and set back to 1 on each refresh response.
            mPageNo++;
            getShortVideoListData(0, mPageInfo.getPullUpCursor(), size, Type.LOADMORE);
        }
    }

    /**
     * The call is passed on to the grid only after initRecyclerView has built it.
     */
    @Override
    public void setRecyclerviewReplyPull() {
        super.setRecyclerviewReplyPull();
        if (mAutoLoadRecyclerView != null) {
            mAutoLoadRecyclerView.setReplyPull();
        }
    }

    @Override
    public void afterNetConected() {

    }

    /**
     * The presenter is set to null after release, so a second call does nothing.
     */
    @Override
    public void releaseResource() {
        if (mPresenter != null) {
            mPresenter.releaseResource();
            mPresenter = null;
        }
    }

    /**
     * setPresenter must have been called before this, because mPresenter is used without a null
     * check.
     */
    @Override
    public void getLiveRoomData() {
        mPresenter.getLiveRoomData(HomeType.SHORTVIDEO);
    }

    @Override
    public void updateRoomListView(LiveRoomList liveRoomList) {
    }

    /**
     * Links both ways: this fragment becomes the presenter's view.
     */
    @Override
    public void setPresenter(@NonNull HomeContract.IPresenter presenter) {
        this.mPresenter = presenter;
        mPresenter.setView(this);
    }

    /**
     * The processor is destroyed here, after which the fragment cannot send to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mProcessor.destroy();
        Log.d("zx", "HotFragment ondestroy");
        releaseResource();
    }

    /**
     * optType 0 (first load and load-more) stores the response cursor as the pull-up cursor;
     * optType 1 (refreshes) stores it as the refresh cursor and resets the pull-up cursor to "0".
     */
    private void getShortVideoListData(int optType, final String cursor, int size, final Type type) {
        MintNetWorkUtil.getShortVideoList(optType, cursor, size, new IJsonObjectParse<ShortVideoList>() {
            @Override
            public void parseObject(ShortVideoList shortVideoList) {
                // Responses that arrive after the hosting activity has finished are dropped before
                // any view is touched.
                if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    return;
                }

                if (shortVideoList != null) {
                    // A response code of 7105 turns on the footer's no-more state, but any data in
                    // that response is still merged below.
                    if (shortVideoList.getCode() == 7105 && mAutoLoadRecyclerView != null) {
                        mAutoLoadRecyclerView.setNoMore(true);
                    }
                    int oldLength = 0;
                    int addLength = 0;
                    // A response without a data list leaves the current items untouched; its page
                    // info is still applied.
                    if (shortVideoList.getDataList() != null) {
                        if (type.equals(Type.REFRESH)) {
                            mPageNo = 1;
                            // On refresh the id list must be cleared together with the item list,
                            // or the same videos coming back would be thrown away as repeats.
                            mVedioIdList.clear();
                            mShortVideoList.clear();
                            if (shortVideoRecycleAdapter != null) {
                                shortVideoRecycleAdapter.notifyDataSetChanged();
                            }
                            addDataToRoomList(shortVideoList);
                        } else {
                            // addLength counts only items not already shown; if 20 items are
                            // present and the page has 5 repeats out of 20, addLength is 15.
                            oldLength = mShortVideoList.size();
                            addDataToRoomList(shortVideoList);
                            addLength = mShortVideoList.size() - oldLength;
                        }
                    }

                    // hasMore, page number, size and total are copied from every response that
                    // carries page info, whatever its optType.
                    if (shortVideoList.getPageInfo() != null) {
                        mPageInfo.setPageNo(shortVideoList.getPageInfo().getPageNo());
                        mPageInfo.setPageSize(shortVideoList.getPageInfo().getPageSize());
                        mPageInfo.setTotalSize(shortVideoList.getPageInfo().getTotalSize());
                        mPageInfo.setHasMore(shortVideoList.getPageInfo().isHasMore());
                        if (optType == 0) {
                            mPageInfo.setPullUpCursor(shortVideoList.getPageInfo().getCursor());
                        } else if (optType == 1) {
                            // The refresh cursor is kept for the next pull-to-refresh, and
                            // load-more starts again from "0" after a refresh.
                            mPageInfo.setCursor(shortVideoList.getPageInfo().getCursor());
                            mPageInfo.setPullUpCursor("0");
                        }
                    }

                    updateView(type, oldLength, addLength);
                }
                // finishLoad is called for every response, including null ones, so the footer
                // always leaves its loading state.
                if (mAutoLoadRecyclerView != null) {
                    mAutoLoadRecyclerView.finishLoad();
                }
            }

            // Adds the items whose video id is not yet in mVedioIdList; each item must have a
            // video object, because its id is read without a check.
            private void addDataToRoomList(ShortVideoList shortVideoList) {
                List<ShortVideo> dataList = shortVideoList.getDataList();
                List<ShortVideo> data = new ArrayList<>();
                for (int i = 0; i < dataList.size(); ++i) {
                    // Example: with ids A and B already shown, a page of B and C adds only C.
                    if (!mVedioIdList.contains(dataList.get(i).getVideo().getVideoId())) {
                        mShortVideoList.add(dataList.get(i));
                        mVedioIdList.add(dataList.get(i).getVideo().getVideoId());
                        data.add(dataList.get(i));
                    }
                }

                // Only the newly added items are posted as LOAD_MORE, also on refresh and also
                // when the batch is empty.
                mProcessor.post(new ShortVideoData(ShortVideoData.Type.LOAD_MORE, data));
                MintLog.d(mShortVideoList.size()+ "  svf");
            }

            // Failed requests are logged, and the list already shown is kept.
            @Override
            public void onError(String msg, int errorCode) {
                Log.d(TAG, msg + "    " + errorCode);
                if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    return;
                }
                // The error text is shown only when nothing has been loaded; a failed load-more
                // leaves the grid visible.
                if (mShortVideoList.isEmpty()) {
                    refreshPage.setVisibility(View.VISIBLE);
                    tip_tv.setText("网络出错了");
                }
                if (mAutoLoadRecyclerView != null) {
                    mAutoLoadRecyclerView.finishLoad();
                }
            }
        });
    }

    /**
     * Used for refreshes started from outside; unlike pull-to-refresh it always starts from cursor
     * "0".
     */
    @Override
    public void startRefresh() {
        super.startRefresh();
        if (mAutoLoadRecyclerView != null) {
            mAutoLoadRecyclerView.showRefreshView();
        }
        // The handler exists only after initData, so a refresh asked for earlier is skipped.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The pull-up cursor is reset before the request so that load-more later
                    // follows the refreshed list.
                    mPageInfo.setPullUpCursor("0");
                    getShortVideoListData(1, "0", size, Type.REFRESH);
                    if (mAutoLoadRecyclerView != null) {
                        mAutoLoadRecyclerView.hideRefreshView();
                    }
                }
            }, 1267);
        }
    }

    /**
     * Each resume sends the navigator tracking event and passes the list to DataUpdateManager; the
     * grid is then redrawn so rows show the items as they are afterwards.
     */
    @Override
    public void onResume() {
        super.onResume();
        GalaxyTrackerClickNavigator();
        DataUpdateManager.getInstance().updateShortVideo(mShortVideoList);
        if (shortVideoRecycleAdapter != null) {
            shortVideoRecycleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends NAVIGATORSELECTION with type 2; the user number is added only when a user with user
     * data is logged in.
     */
    private void GalaxyTrackerClickNavigator() {
        HashMap<String, Object> attrs = new HashMap<>();
        LoginUserInfo userInfo = MintSDKUserInfoManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getUser() != null) {
            attrs.put("userid", userInfo.getUser().getUserNum());
        }
        attrs.put("type", 2);
        GalaxyEventManager.onEvent("NAVIGATORSELECTION", attrs);
    }

    /**
     * Banner load errors are ignored, so the current banner header stays as it is.
     */
    private void getBannerList() {
        MintNetWorkUtil.getShortVideoBannerList(new IJsonObjectParse<BannerList>() {
            @Override
            public void parseObject(BannerList mBannerList) {
                if (mBannerList != null) {
                    // The callback parameter has the same name as the field, so the field is named
                    // through ShortVideoFragment.this; its contents are replaced, not added to.
                    ShortVideoFragment.this.mBannerList.clear();
                    ShortVideoFragment.this.mBannerList.addAll(mBannerList.getBannerList());
                    //通过banner获取图片的路径
                    ArrayList<String> imageData = new ArrayList<>();
                    // Image URLs are collected in the same order as the banner list, so a banner's
                    // click position also indexes mBannerList.
                    for (int i = 0; i < ShortVideoFragment.this.mBannerList.size(); i++) {
                        imageData.add(ShortVideoFragment.this.mBannerList.get(i).getImgUrl());
                    }
                    //展示图片的集合

                    updateBannerView(imageData);
                }
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });
    }

    /**
     * An empty image list returns early and keeps any banner already shown.
     */
    private void updateBannerView(ArrayList<String> imgDatas) {
        if (imgDatas == null || imgDatas.size() == 0) {
            return;
        }
        // The banner header is added to the grid only once; later loads reuse the same Banner
        // instance.
        if (!isBannerExist) {
            mAutoLoadRecyclerView.addHeaderView(getBannerView(imgDatas));
            isBannerExist = true;
        } else {
            // When the header already exists, the attached banner is given the new images and
            // restarted.
            if (mBanner != null) {
                // New images are set and the banner is restarted so it shows them.
                mBanner.setImages(imgDatas);
                mBanner.start();
            }
        }
    }

    /**
     * Loads banner images with center crop and a placeholder picked at random for each image.
     */
    class MintNoPaddingBannerImageViewLoader implements ImageLoaderInterface<MintNoPaddingBannerImageView> {
        @Override
        public void displayImage(Context context, Object path, MintNoPaddingBannerImageView imageView) {
            // Only String paths are loaded; other path types leave the view as it is.
            if (path instanceof String) {
                // Math.random() is below 1, so the index is 0 through 12.
                int position = (int) (13.0 * Math.random());
                imageView.getCustomDraweeView().loadPicByUrlCenterCrop(((String) path), BaseFragment.bgResourceID[position]);//背景色
            }
        }

        @Override
        public MintNoPaddingBannerImageView createImageView(Context context) {
            return new MintNoPaddingBannerImageView(context);
        }
    }

    // 轮播图的头布局
    private View getBannerView(ArrayList<String> imageData) {

        //为了避免banner为null而导致crash，若activity为空则使用fragment的view
        View view;
        if (getActivity() == null) {
            view = getView();
        } else {
            // The header is inflated without attaching it, because addHeaderView in
            // updateBannerView attaches it.
            view = getActivity().getLayoutInflater().inflate(R.layout.item_banner_hotfragment, mAutoLoadRecyclerView, false);
            int width = UIUtil.getScreenWidth(getActivity());
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            // The height is a fixed fraction of the width; on a 1080-pixel-wide screen it is (int)
            // 416.88 = 416 pixels.
            layoutParams.height = (int) (width * 0.386);
            view.setLayoutParams(layoutParams);
            // Stored in mBanner so that onStart, onStop and later banner reloads act on this
            // instance.
            mBanner = (Banner) view.findViewById(R.id.banner);
            //设置轮播间隔时间
            mBanner.setDelayTime(8000);
            //设置图片加载器
            mBanner.setImageLoader(new MintNoPaddingBannerImageViewLoader());

            //设置图片集合
            if (imageData != null) {
                mBanner.setImages(imageData);
            }

            //设置Banner的轮播事件，OnBannerListener响应。
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Clicks at positions outside mBannerList are ignored, which covers a list
                    // that changed after the images were set.
                    if (mBannerList == null || position >= mBannerList.size()) {
                        return;
                    }
                    IntentUtils.startUrlPage(ShortVideoFragment.this.getActivity(),
                            mBannerList.get(position).getLink());
                }
            });
            mBanner.start();
        }
        return view;
    }

    /**
     * Reads mShortVideoList of the outer fragment directly rather than a copy, so any change to
     * that list must be followed by a notify call.
     */
    class ShortVideoRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private static final float SIZE_SCALE_01 = 1.25F;
        private static final float SIZE_SCALE_02 = 1.f;
        /**
         * Maps a cover orientation to a view type number, given out in the order the orientations
         * are first seen.
         */
        private Map<Float, Integer> scaleMap = new HashMap<>();

        public ShortVideoRecycleAdapter(Context context) {
            mContext = context;
        }

        //1 和 0 作为两种类型的type
        @Override
        public int getItemViewType(int position) {
            // Portrait covers (taller than wide) get 0 and all others 1; the first orientation met
            // becomes view type 0, the second type 1.
            float scale = 0;
            float width;
            float height;
            height = mShortVideoList.get(position).getVideo().getCoverHeight();
            width = mShortVideoList.get(position).getVideo().getCoverWidth();
            // Separate view types keep portrait and landscape holders in separate recycling pools,
            // even though both use the same layout.
            if (height > width) {
                scale = 0F;
            } else {
                scale = 1F;
            }

            int type;
            if (scaleMap.containsKey(scale)) {
                type = scaleMap.get(scale);
            } else {
                type = scaleMap.size();
                scaleMap.put(scale, type);
            }
            return type;
        }


        private float getScaleType(int position) {
            Random rand = new Random();
            double a = 0.6 + 0.1*rand.nextInt(3);
            System.out.println(a);
            if(!positionScales.containsKey(position))
            {
                float scale;
                if(position == 0)
                {
                    scale = SIZE_SCALE_01;
                }else if(position == 1)
                {
                    scale = SIZE_SCALE_02;
                }else{
                    scale = rand.nextInt()%2==0?SIZE_SCALE_01:SIZE_SCALE_02;
                }

                positionScales.put(position,scale);
            }

            return positionScales.get(position);
        }

        private void resizeItemView(CustomDraweeView frontCoverImage, float scale) {
            ViewGroup.LayoutParams viewParams = frontCoverImage.getLayoutParams();
            viewParams.width = screenWidth / 2;
            viewParams.height = (int) (viewParams.width / scale)- UIUtil.dip2px(mContext,8);//此处减去一个padding高度的 ，8dpi
            frontCoverImage.setLayoutParams(viewParams);
        }

        /**
         * Width is half the screen and height is width * y / x with integer math; on a 1080-pixel
         * screen, 3:4 gives 540 × 720 and 1:1 gives 540 × 540.
         */
        private void resizeItemView(CustomDraweeView frontCoverImage, int x, int y) {
            ViewGroup.LayoutParams viewParams = frontCoverImage.getLayoutParams();
            viewParams.width = screenWidth / 2;
            // Multiplying before dividing keeps the precision: 540 * 4 / 3 gives 720.
            viewParams.height = (screenWidth / 2) * y / x;
            frontCoverImage.setLayoutParams(viewParams);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type inflates the same item layout; only the cover size differs, and it
            // is set when binding.
            View mView = LayoutInflater.from(mContext).inflate(R.layout.item_shortvideofragment, parent, false);
            ShortVideoViewHolder viewHolder = new ShortVideoViewHolder(mView);
            return viewHolder;
        }

        /**
         * A null item returns early, so the holder keeps whatever it showed before.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (mShortVideoList.get(position) == null) {
                return;
            }

            // Covers are sized the same way getItemViewType classifies them: portrait is 3:4,
            // everything else square.
            if (mShortVideoList.get(position).getVideo().getCoverHeight() > mShortVideoList.get(position).getVideo().getCoverWidth()) {
                resizeItemView(((ShortVideoViewHolder) holder).coverImage, 3, 4);
            } else {
                resizeItemView(((ShortVideoViewHolder) holder).coverImage, 1, 1);
            }

            if (position > -1) {
                ((ShortVideoViewHolder) holder).coverImage.loadPicByUrl(mShortVideoList.get(position).getVideo().getCoverUrl(), BaseFragment.bgResourceID[position % 12]);
            }

            ((ShortVideoViewHolder) holder).coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each cover click sends a tracking event first, then opens the player.
                    HaboTracker.onEvent("进入短视频播放页面", "触发位置", "首页短视频列表");
                    ShortVideo shortVideo = mShortVideoList.get(position);
                    // The play source is set to 0 before the player is opened.
                    MintCacheManager.getInstance().setPlayShortVideoFromWhere(0);
                    // The player is given the clicked position and the list size; when the author
                    // is missing the author id is passed as null.
                    IntentUtils.startShortVideoPlayActivity(getActivity(), shortVideo.getVideo().getVideoId(),
                            shortVideo.getVideo().getCoverUrl(), shortVideo.currentCursor, shortVideo.getAuthor() == null ? null : shortVideo.getAuthor().getUserId(), position, mShortVideoList.size(), 200);
                }
            });
            // Name, view count, title, avatar and corner badge are set only when the item has an
            // author.
            if (mShortVideoList.get(position).getAuthor() != null) {
                ((ShortVideoViewHolder) holder).nameText.setText(mShortVideoList.get(position).getAuthor().getNick());
                ((ShortVideoViewHolder) holder).numberText.setText(mShortVideoList.get(position).getVideo().getViewCount() + "");
                ((ShortVideoViewHolder) holder).titleText.setText(mShortVideoList.get(position).getVideo().getTitle());
                ((ShortVideoViewHolder) holder).headImage.loadRoundPicByUrl(mShortVideoList.get(position).getAuthor().getAvatar(), R.drawable.bg_default);
                String angleUrl = mShortVideoList.get(position).getVideo().getAngleUrl();
                // The badge is shown or hidden on every bind because holders are reused between
                // items.
                if (!TextUtils.isEmpty(angleUrl)) {
                    ((ShortVideoViewHolder) holder).anglePic.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getInstance().loadPicByUrl(angleUrl, ((ShortVideoViewHolder) holder).anglePic);
                } else {
                    ((ShortVideoViewHolder) holder).anglePic.setVisibility(View.GONE);
                }
                ((ShortVideoViewHolder) holder).userDataLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click re-reads the item at the position captured at bind time and
                        // opens the author's page by user id.
                        if (mShortVideoList.get(position) != null) {
                            User user = new User();
                            SimpleUser simpleUser = mShortVideoList.get(position).getAuthor();
                            user.setFollowing(simpleUser.isFollowing());
                            user.setAvatar(simpleUser.getAvatar());
                            user.setNick(simpleUser.getNick());
                            user.setIntro(simpleUser.getIntro());
                            user.setUserId(simpleUser.getUserId());
                            user.setWealthLevel(simpleUser.getWealthLevel());
                            user.setSex(simpleUser.getSex());
                            IntentUtils.startUserPageActivity(getActivity(), simpleUser.getUserId());
                        }
                    }
                });
            }
        }


        /**
         * Returns 0 while the list has not been created yet.
         */
        @Override
        public int getItemCount() {
            return mShortVideoList == null ? 0 : mShortVideoList.size();
        }

        /**
         * Finds each item view once when the holder is created, so binding does no view lookups.
         */
        class ShortVideoViewHolder extends RecyclerView.ViewHolder {
            CustomDraweeView coverImage;
            RelativeLayout coverLayout;
            TextView nameText;
            TextView numberText;
            CustomDraweeView headImage;
            LinearLayout userDataLayout;
            TextView titleText;
            ImageView anglePic;

            public ShortVideoViewHolder(View itemView) {
                super(itemView);
                coverImage = (CustomDraweeView) itemView.findViewById(R.id.customview);
                coverLayout = (RelativeLayout) itemView.findViewById(R.id.cover_relativelayout);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                numberText = (TextView) itemView.findViewById(R.id.tv_number);
                headImage = (CustomDraweeView) itemView.findViewById(R.id.customview_head_iamge);
                userDataLayout = (LinearLayout) itemView.findViewById(R.id.shortvideo_userdata_linearlayout);
                titleText = (TextView) itemView.findViewById(R.id.tv_video_name);
                anglePic = (ImageView) itemView.findViewById(R.id.iv_short_video_list_angle_pic);
            }
        }
    }
}
