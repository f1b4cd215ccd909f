/*
 * Hosts a vertically paged, full-screen short-video player that runs in one of three modes chosen
 * from the launching intent: a single video, a list whose pages come from another screen over
 * EventBus, or a topic list fetched page by page from the server through
 * ShortVideoPlayInTopicService. All modes share one list, mShortVideoItems, which is handed to
 * ShortVideoPlayFragmentAdapter; the adapter maps pager positions to list indices. Page selection
 * and idle scroll states convert the pager position to a list index, then ask for more data and
 * preload the next video URL. The activity also handles swipe-back, network-change broadcasts,
 * deleting the viewer's own video, and closing other player instances through SHORTPLAY_FINISH
 * events.
 */
package com.netease.mint.shortvideo.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.netease.mint.platform.activity.LivePlayerBaseActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.log.MintSimpleLog;
import com.netease.mint.platform.manager.MintCacheManager;
import com.netease.mint.platform.mvp.audience.LiveRoomManager;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.player.preload.VideoPreloadHelper;
import com.netease.mint.platform.ui.viewpager.YViewPager;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.shortvideo.player.adapter.ShortVideoPlayFragmentAdapter;
import com.netease.mint.shortvideo.player.data.ShortVideoPlayType;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.SimpleComment;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideo;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.shortvideo.player.data.event.ShortVideoItemEvent;
import com.netease.mint.shortvideo.player.fragment.ShortVideoPlayFragment;
import com.netease.mint.shortvideo.player.network.ShortVideoRequestUtil;
import com.netease.mint.shortvideo.player.service.ShortVideoPlayInTopicService;
import com.netease.mint.shortvideo.player.view.swipeback.SwipeBackActivityBase;
import com.netease.mint.shortvideo.player.view.swipeback.SwipeBackActivityHelper;
import com.netease.mint.shortvideo.player.view.swipeback.SwipeBackLayout;
import com.netease.mint.shortvideo.player.viewpager.ShortVideoVerticalViewPager;
import com.netease.mint.tools.AppInfoUtil;
import com.netease.mint.tools.AudioFocusUtil;
import com.netease.mint.tools.GalaxyEventManager;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.tools.base.BaseCallBack;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类指引-短视频播放容器类
 */
public class ShortVideoPlayActivity extends LivePlayerBaseActivity implements ShortVideoPlayFragment.DeleteVideoListener, SwipeBackActivityBase {

    private static final String TAG = "ShortVideoPlayActivity";
    private ShortVideoVerticalViewPager mViewPager;
    private ShortVideoPlayFragmentAdapter mPagerAdapter;
    /**
     * Defaults to single play; getDataFromIntent always overwrites it before the list or pager is
     * built.
     */
    private ShortVideoPlayType mShortVideoPlayerType = ShortVideoPlayType.SINGLE_PLAY;

    private List<ShortVideoItem> mShortVideoItems;
    /**
     * Read from the "from_where" extra. It is forced to FROM_TOPIC_LIST in request-data mode, and
     * it decides how receiveData sets the adapter offset.
     */
    private int mFromWhere = ShortVideoHelper.FROM_HOME;
    /**
     * A pager position, not a list index; every lookup into mShortVideoItems first converts it
     * with mPagerAdapter.getActualPosition.
     */
    public int mCurrentPosition;
    /**
     * The previously selected pager position, kept so that onPageSelected can pause the fragment
     * being left.
     */
    private int mLastPosition;
    /**
     * The id of the video on screen. receiveData searches a reloaded list for it so that the same
     * video stays selected after pages are added.
     */
    private String mVideoId;
    /**
     * Comes from the "total_size" extra and defaults to 1. A value of 1 locks pager scrolling when
     * the pager is built.
     */
    private int mTotalSize;
    /**
     * Set in onCreate and cleared at the end of the first onStart, so the initial data load runs
     * once rather than on every return from the background.
     */
    private boolean isFirstStart = false;
    private NetworkStateChangeReceiver netChangeReceiver;
    /**
     * Keeps paging state across requests; loadMoreShortVideoListData reads hasNextPage and
     * hasPrePage from it before asking for another page.
     */
    private ShortVideoPlayInTopicService mTopicService = new ShortVideoPlayInTopicService();
    /**
     * The item passed as "current_short_video_item". Its presence selects list mode without
     * requests, and receiveData puts it back at index 0 when new data lacks the current video.
     */
    private ShortVideoItem shortVideoItemFromIntent;
    //intent 参数
    private String mVideoIdFromIntent;
    private String mTopicId;
    private String originalUrl;
    private String mInitVideoId;
    /**
     * This instance's toString value. It is carried in its own SHORTPLAY_FINISH event so the
     * instance can tell that event apart from those posted by other player pages.
     */
    private String mActivityIdentification;
    /**
     * A comment passed in through the intent. It is cleared when another page is selected and in
     * onDestroy, so getSimpleComment returns it only while the first video is shown.
     */
    private SimpleComment simpleComment;
    private SwipeBackActivityHelper mSwipeBackHelper;//侧滑退出辅助器
    /**
     * Runs the delayed non-Wi-Fi hint on the main thread; onDestroy removes all of its pending
     * callbacks.
     */
    private Handler mHandler = new Handler();
    /**
     * The container for the pager, looked up in initListeners; initViewPager adds the pager to it,
     * so it must be set first.
     */
    private ViewGroup mRootView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arms the one-time initial load done in onStart.
        isFirstStart = true;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // Window flags are set before setContentView so the content is laid out with the chosen
        // status-bar mode.
        setStatusBar();

        setContentView(R.layout.mint_short_video_play_activity);
        // The guard prevents a second registration, which greenrobot EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Tells other players to pause before this page takes over playback.
        EventBus.getDefault().post(new MsgEvent("LiveShortVideoPause", MsgEventType.LIVE_VIDEO_PAUSE));
        AudioFocusUtil.requestTheAudioFocus(this);
        // Created after setContentView. Both onPostCreate and the findViewById fallback depend on
        // this helper.
        mSwipeBackHelper = new SwipeBackActivityHelper(this);
        mSwipeBackHelper.onActivityCreate();
        getSwipeBackLayout().setSwipeMode(1);
        getSwipeBackLayout().setEdgeTrackingEnabled(1);
    }

    private void setStatusBar() {
        // On Lollipop and later the content is drawn behind a transparent status bar. KitKat gets
        // the translucent-status flag instead, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSwipeBackHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        // Views not found in the activity content are looked up through the swipe-back helper. The
        // null check matters because findViewById can run in initLayout before the helper exists.
        View v = super.findViewById(id);
        if (v == null && mSwipeBackHelper != null)
            return mSwipeBackHelper.findViewById(id);
        return v;
    }

    @Override
    protected void initListeners() {
        mRootView = (ViewGroup) findViewById(R.id.ll_shortvideo_rootview);
    }

    @Override
    protected void loadSettings() {
        // The order matters: initShortVideoListData builds the pager into mRootView, which
        // initListeners must already have set.
        checkCPUAndNetInfo();
        checkRoomUnique();
        initShortVideoListData();
    }

    /**
     * Only list mode without requests uses these events. FIRST_DATA replaces the list and
     * LOAD_MORE adds to it; both pass isNext as true, so pages from the list screen are always
     * appended at the end. Null or empty data is ignored.
     */
    public void onEventMainThread(ShortVideoItemEvent event) {
        if (event == null) {
            return;
        }
        if (!isListPlayNoRequestDatasType()) {//仅短视频列表不需要请求时,执行
            return;
        }
        switch (event.getType()) {
            case FIRST_DATA:
                if (event.getDatas() != null && event.getDatas().size() > 0) {
                    receiveData(event.getDatas(), true, true);
                }
                break;
            case LOAD_MORE:
                if (event.getDatas() != null && event.getDatas().size() > 0) {
                    receiveData(event.getDatas(), false, true);
                }
                break;
            default:
                break;
        }

    }

    /**
     * In single mode, paging is turned off in landscape and back on in portrait.
     */
    public void onEventMainThread(MsgEvent msgEvent) {
        switch (msgEvent.getActionType()) {
            case LIVE_PORTRAIT:
                if (isSinglePlayType()) {
                    setViewPagerScrollable(true);
                }

                break;
            case LIVE_LAND:
                if (isSinglePlayType()) {
                    setViewPagerScrollable(false);
                }
                break;
            // This instance also receives the event it posts itself in
            // finishOtherShortVideoPlayActivity, but it skips that one because the message equals
            // its own identification. Any other non-empty identification finishes this page.
            case SHORTPLAY_FINISH:
                String msg = msgEvent.getMsg();
                if (!TextUtils.isEmpty(msg) && !msg.equals(mActivityIdentification)) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void setViewPagerScrollable(boolean scrollable) {
        if (mViewPager != null) {
            mViewPager.setScrollable(scrollable);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to MintDataBusController.setQQResult.
        MintDataBusController.setQQResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs once per instance. In list mode without requests, it asks the list screen for the
        // first batch. In single mode, it posts to the pager so that ignoreRetry is set and the
        // data refresh happens after layout. In topic mode, it fetches the first page around the
        // intent's video id.
        if (isFirstStart) {
            if (isListPlayNoRequestDatasType()) {
                notifyLoadVideoListFirst();
            } else if (isSinglePlayType()) {
                if (mViewPager != null) {
                    mViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mPagerAdapter != null) {
                                mPagerAdapter.setIgnoreRetry(true);
                            }
                            //单个短视频播放 直接刷新UI
                            notifyDataSetChangeAndSetScrollable();
                        }
                    });
                }

            } else if (isListPlayRequestDatasType()) {
                loadShortVideoListInTopic(true, true);
            }
            isFirstStart = false;
        }
    }

    /**
     * When isFirstPage is true, the list is cleared before the results are added. When isNext is
     * true, results are appended; when false, they are prepended. Results that arrive while the
     * activity is finishing are dropped.
     */
    private void loadShortVideoListInTopic(final boolean isFirstPage, final boolean isNext) {
        mTopicService.requestDataFromServer(mTopicId, mVideoIdFromIntent, isFirstPage, isNext, new ShortVideoPlayInTopicService.Callback() {
            @Override
            public void onSucess(List<ShortVideoItem> shortVideoItems) {
                if (!isValideActivity()) {
                    return;
                }
                receiveData(shortVideoItems, isFirstPage, isNext);
            }

            @Override
            public void onError(String msg, int errorCode) {
                if (!isValideActivity()) {
                    return;
                }
            }
        });
    }

    private boolean isValideActivity() {
        return !isFinishing();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        // Back in landscape returns to portrait through changeScreen instead of leaving the page.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            changeScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // When the x86 dialog is confirmed, the receiver is never created or registered;
        // unregisterNetWorkChangeReceiver skips it when it is null.
        unregisterNetWorkChangeReceiver();
        PlatformConfig.isFirstEnter = true;
        AudioFocusUtil.releaseTheAudioFocus();
        // Undoes the registration made in checkRoomUnique.
        LiveRoomManager.sActivityList.remove(this);
        simpleComment = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops pending non-Wi-Fi hint runnables so none of them run after the page is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        MintSimpleLog.d("onDestroy");
        super.onDestroy();
    }


    /**
     * Takes a list index and preloads only the item right after it. For example, with 5 items,
     * index 3 preloads the URL at index 4, while index 4 preloads nothing. Items with no video or
     * an empty URL are skipped.
     */
    private void preloadVideo(int currentPosition) {
        if (mShortVideoItems == null || mShortVideoItems.size() <= 0) {
            return;
        }
        final int size = mShortVideoItems.size();
        final int nextPosition = currentPosition + 1;
        if (nextPosition >= 0 && nextPosition < size) {
            ShortVideoItem nextShortVideoItem = mShortVideoItems.get(nextPosition);
            if (nextShortVideoItem != null && nextShortVideoItem.getVideo() != null) {
                final String nextVideoUrl = nextShortVideoItem.getVideo().getVideoUrl();
                if (!TextUtils.isEmpty(nextVideoUrl)) {
                    VideoPreloadHelper.preloadVideo(nextVideoUrl);
                }
            }
        }
    }

    /**
     * Merges a batch into mShortVideoItems. For example, with a list [A,B], first=false and
     * isNext=false, the batch [X,Y] has the existing items appended to it, giving [X,Y,A,B], and
     * that result is copied back. The caller's list is therefore modified when prepending.
     */
    private void receiveData(List<ShortVideoItem> datas, boolean first, boolean isNext) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        MintSimpleLog.iTag(TAG, "receiveData方法:" + datas.size() + "   " + first + "   adapterCount: " + mPagerAdapter.getCount() + "   currentPosition :" + mCurrentPosition);
        if (first) {
            mShortVideoItems.clear();
        }
        if (isNext) {
            mShortVideoItems.addAll(datas);
        } else {
            datas.addAll(mShortVideoItems);
            mShortVideoItems.clear();
            mShortVideoItems.addAll(datas);
        }
        // A list with a single item locks paging.
        if (mShortVideoItems == null || mShortVideoItems.size() == 1) {
            setViewPagerScrollable(false);
        } else {
            setViewPagerScrollable(true);
        }
        // Finds the list index of the video currently shown, or -1 if the merged list does not
        // contain it.
        int newPosition = -1;
        int size = mShortVideoItems.size();
        for (int i = 0; i < size; i++) {
            ShortVideoItem shortVideoItem = mShortVideoItems.get(i);
            if (shortVideoItem != null && shortVideoItem.getVideo() != null) {
                if (TextUtils.equals(mVideoId, shortVideoItem.getVideo().getVideoId())) {
                    newPosition = i;
                    break;
                }
            }
        }
        MintSimpleLog.iTag(TAG, "receiveData方法2:count: " + datas.size() + "  currentPosition : " + mCurrentPosition + "  newPosition " + newPosition);
        // When the current video is missing, the intent's item is inserted at index 0. If there is
        // no intent item, only an error is logged. Index 0 becomes the position in both cases.
        if (newPosition == -1) {
            if (shortVideoItemFromIntent != null) {
                mShortVideoItems.add(0, shortVideoItemFromIntent);
            } else {
                MintSimpleLog.eTag(TAG, "receiveData方法异常:shortVideoItemFromIntent为空");
            }
            newPosition = 0;
        }
        // For topic lists, the offset is the index of the current video and the start position is
        // the current pager position; a load-more check then runs at the resulting list index.
        // Person-center sources also use the found index as the offset, while every other source
        // uses mCurrentPosition.
        if (mFromWhere == ShortVideoHelper.FROM_TOPIC_LIST) {
            mPagerAdapter.setOffset(newPosition);
            mPagerAdapter.setStartPosition(mCurrentPosition);
            loadMoreShortVideoListData(mPagerAdapter.getActualPosition(mCurrentPosition));
        } else {
            mPagerAdapter.setOffset((mFromWhere == ShortVideoHelper.FROM_PERSON_CENTER
                    || mFromWhere == ShortVideoHelper.FROM_PERSON_CENTER_MAIN) ? newPosition : mCurrentPosition);
            mPagerAdapter.setStartPosition(mCurrentPosition);
        }

        notifyDataSetChangeAndSetScrollable();

        // Only a first batch triggers a preload; for later batches, preloading follows page
        // selection.
        if (first) {
            preloadVideo(mPagerAdapter.getActualPosition(mPagerAdapter.getPosition()));
        }
    }

    /**
     * Refreshes the adapter, then locks paging when exactly one item remains. An empty list leaves
     * scrolling as it was. mViewPager is used without a null check, so initViewPager must have run
     * first.
     */
    private void notifyDataSetChangeAndSetScrollable() {
        if (mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
        }
        if (mShortVideoItems != null && mShortVideoItems.size() > 0) {
            if (mShortVideoItems.size() == 1) {
                mViewPager.setScrollable(false);
            } else {
                mViewPager.setScrollable(true);
            }
        }
    }

    /**
     * Seeds the list with one starting item. In list mode without requests, that is the intent's
     * item, and only when mVideoId is non-empty. In single mode with a non-empty id, it is a bare
     * ShortVideoItem holding just the id. In topic mode it is always such a bare item, even when
     * the id is empty.
     */
    private void initShortVideoListData() {
        mShortVideoItems = new ArrayList<>();
        getDataFromIntent();
        finishOtherShortVideoPlayActivity();
        if (isListPlayNoRequestDatasType()) {// 不需要从服务器请求数据的短视频列表
            if (!TextUtils.isEmpty(mVideoId) && shortVideoItemFromIntent != null) {
                mShortVideoItems.add(shortVideoItemFromIntent);
            }
        } else if (isSinglePlayType()) {// 单个短视频播放
            if (!TextUtils.isEmpty(mVideoIdFromIntent)) {
                ShortVideoItem shortVideoItem4SinglePlay = new ShortVideoItem();
                ShortVideo shortVideo = new ShortVideo();
                shortVideoItem4SinglePlay.setVideo(shortVideo);
                shortVideo.setVideoId(mVideoIdFromIntent);
                mShortVideoItems.add(shortVideoItem4SinglePlay);
            }
        } else if (isListPlayRequestDatasType()) {
            ShortVideoItem shortVideoItem4SinglePlay = new ShortVideoItem();
            ShortVideo shortVideo = new ShortVideo();
            shortVideoItem4SinglePlay.setVideo(shortVideo);
            shortVideo.setVideoId(mVideoIdFromIntent);
            mShortVideoItems.add(shortVideoItem4SinglePlay);
        }
        initViewPager();
    }

    /**
     * 结束其它的短视频播放页
     */
    private void finishOtherShortVideoPlayActivity() {
        // Posting after registration in initLayout means the event also reaches this instance,
        // which ignores it because the message matches its own identification.
        mActivityIdentification = this.toString();
        EventBus.getDefault().post(new MsgEvent<>(mActivityIdentification, MsgEventType.SHORTPLAY_FINISH));
    }

    private void getDataFromIntent() {
        // Looks for the extra "videoid" first and falls back to "videoId" when the first is empty.
        String videoId = getIntent().getStringExtra("videoid");
        if (TextUtils.isEmpty(videoId)) {
            videoId = getIntent().getStringExtra("videoId");
        }
        mVideoIdFromIntent = videoId;
        mTopicId = getIntent().getStringExtra("topicId");
        originalUrl = getIntent().getStringExtra("original_url");
        // This call must run before the mode is chosen, because a topic id in original_url
        // overrides the "topicId" extra.
        dealWithOriginUrl();
        Serializable serializable = getIntent().getSerializableExtra("current_short_video_item");
        boolean isSingleVideoPlay = true;
        // An intent item that holds a video selects list mode without requests and sets the
        // current video id. Otherwise, a non-empty topic id selects topic mode, and with no topic
        // id the page plays a single video.
        if (serializable != null) {
            if (serializable instanceof ShortVideoItem) {
                shortVideoItemFromIntent = (ShortVideoItem) serializable;
                ShortVideo shortVideo = shortVideoItemFromIntent.getVideo();
                if (shortVideo != null) {
                    mInitVideoId = shortVideo.getVideoId();
                    mVideoId = shortVideo.getVideoId();
                    isSingleVideoPlay = false;
                    mShortVideoPlayerType = ShortVideoPlayType.LIST_PLAY_NO_RQUEST_DATAS;
                }
            }
        }

        if (isSingleVideoPlay) {
            if (!TextUtils.isEmpty(mTopicId)) {
                mShortVideoPlayerType = ShortVideoPlayType.LIST_PLAY_REQUEST_DATAS;
                mVideoId = mVideoIdFromIntent;
            } else {
                mShortVideoPlayerType = ShortVideoPlayType.SINGLE_PLAY;
            }
        }
        // Defaults to FROM_OTHER. Topic mode always overrides it with FROM_TOPIC_LIST before the
        // source is recorded.
        mFromWhere = getIntent().getIntExtra("from_where", ShortVideoHelper.FROM_OTHER);
        if (isListPlayRequestDatasType()) {
            mFromWhere = ShortVideoHelper.FROM_TOPIC_LIST;
        }
        dealWithFromWhere();
        // A pager position supplied by the caller, defaulting to 0. The adapter may adjust it in
        // initViewPager.
        mCurrentPosition = getIntent().getIntExtra("current_position", 0);
        mTotalSize = getIntent().getIntExtra("total_size", 1);

        Serializable simpleComponentS = getIntent().getSerializableExtra("simple_component");
        // The null check is redundant with instanceof, which is already false for null.
        if (simpleComponentS != null && simpleComponentS instanceof SimpleComment) {
            simpleComment = (SimpleComment) simpleComponentS;
        }
    }

    /**
     * Reads a topic id from the decoded URL. "topicId" is checked after "topicid", so it wins when
     * both are present: for a query of topicid=a&topicId=b, mTopicId becomes b. Empty values leave
     * the earlier topic id in place.
     */
    private void dealWithOriginUrl() {
        originalUrl = StringUtil.decode(originalUrl);
        if (TextUtils.isEmpty(originalUrl)) {
            return;
        }
        Uri uri = Uri.parse(originalUrl);
        String topicIdFromUrl = uri.getQueryParameter("topicid");
        if (!TextUtils.isEmpty(topicIdFromUrl)) {
            mTopicId = topicIdFromUrl;
        }
        topicIdFromUrl = uri.getQueryParameter("topicId");
        if (!TextUtils.isEmpty(topicIdFromUrl)) {
            mTopicId = topicIdFromUrl;
        }
    }

    private void dealWithFromWhere() {
        // Records the entry source in the shared cache as a fixed code, and any unlisted source
        // gets the default code. onPageSelected later overwrites this value once the user changes
        // page.
        switch (mFromWhere) {
            case ShortVideoHelper.FROM_VIDEO_LIST:
                MintCacheManager.getInstance().setPlayShortVideoFromWhere(0);
                break;
            case ShortVideoHelper.FROM_HOME:
                MintCacheManager.getInstance().setPlayShortVideoFromWhere(1);
                break;
            case ShortVideoHelper.FROM_H5:
                MintCacheManager.getInstance().setPlayShortVideoFromWhere(8);
                break;
            case ShortVideoHelper.FROM_PUSH:
                MintCacheManager.getInstance().setPlayShortVideoFromWhere(10);
                break;
            default:
                MintCacheManager.getInstance().setPlayShortVideoFromWhere(11);
                break;
        }
    }

    private void initViewPager() {
        mViewPager = new ShortVideoVerticalViewPager(this);
        // The pager is created in code, given a generated id, and added to mRootView, so mRootView
        // must already exist.
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setId(ViewUtil.generateViewId());
        mViewPager.setSetSpringback(true);
        mRootView.addView(mViewPager);
        mPagerAdapter = new ShortVideoPlayFragmentAdapter(this, mCurrentPosition, mShortVideoItems, mTotalSize, mFromWhere);

        // Paging starts locked when there is a single item, or when total_size is 1 even if more
        // items are loaded.
        if ((mShortVideoItems != null && mShortVideoItems.size() == 1) || mTotalSize == 1) {
            setViewPagerScrollable(false);
        } else {
            setViewPagerScrollable(true);
        }
        mViewPager.setAdapter(mPagerAdapter);
        // The adapter decides the starting pager position from the intent's position. The pager
        // moves there only if the adapter has enough pages.
        mLastPosition = mCurrentPosition = mPagerAdapter.getPosition();
        if (mPagerAdapter.getCount() > mCurrentPosition) {
            mViewPager.setCurrentItem(mCurrentPosition);
        }
        mViewPager.setDirection(0);
        mViewPager.addOnPageChangeListener(new YViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pauses the fragment being left and shows its background, tracks the new video
                // id, and then triggers load-more and preload using the list index rather than the
                // pager position.
                MintCacheManager.getInstance().setPlayShortVideoFromWhere(4);
                mCurrentPosition = position;
                ShortVideoPlayFragment lastPlayFragment = mPagerAdapter.getCurrentItem(mLastPosition);
                if (lastPlayFragment != null) {
                    lastPlayFragment.pauseVideoPlay();
                    lastPlayFragment.showBackground();
                }
                ShortVideoPlayFragment currentPlayFragment = mPagerAdapter.getCurrentItem(position);
                if (null != currentPlayFragment) {
                    mVideoId = currentPlayFragment.getVideoId();
                    currentPlayFragment.setPosition(position);
                }
                mPagerAdapter.setPosition(position);
                mLastPosition = position;
                // Once the user moves away, the intent's comment no longer applies.
                simpleComment = null;
                int actualPosition = mPagerAdapter.getActualPosition(position);
                loadMoreShortVideoListData(actualPosition);
                preloadVideo(actualPosition);
                MintSimpleLog.iTag(TAG, String.format("onPageSelected:position=%d,actualPosition=%d,mLastPosition=%d,mCurrentPosition=%d", position, actualPosition, mLastPosition, mCurrentPosition));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                MintSimpleLog.iTag(TAG, String.format("onPageScrollStateChanged,state=%d,mCurrentPosition=%d", state, mCurrentPosition));
                // When scrolling settles on the first or last list index, load-more runs again
                // even though no new page was selected, for example after dragging against an
                // edge. An index past the end also falls into the first branch.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mShortVideoItems != null && mShortVideoItems.size() > 0) {
                        int size = mShortVideoItems.size();
                        int actualPosition = mPagerAdapter.getActualPosition(mCurrentPosition);
                        if (actualPosition >= 0 && actualPosition >= size - 1) {
                            loadMoreShortVideoListData(actualPosition);
                        } else if (actualPosition == 0 && actualPosition < size) {
                            loadMoreShortVideoListData(actualPosition);
                        }
                    }
                }
            }
        });
    }

    /**
     * 通知短视频列表页提供首批数据
     */
    private void notifyLoadVideoListFirst() {
        if (isListPlayNoRequestDatasType()) {//仅短视频列表不需要请求时,执行
            EventBus.getDefault().post(new ShortVideoItemEvent(ShortVideoItemEvent.Type.NOTIFY_FIRST, null, mFromWhere));
        }
    }

    /**
     * In list mode without requests, a valid index is sent to the list screen as NOTIFY_LOADMORE,
     * and that screen decides whether to supply more. In topic mode, this method sets the pager's
     * edge-scroll flags and may request a neighbouring page.
     */
    private void loadMoreShortVideoListData(int position) {
        if (isListPlayNoRequestDatasType()) {//仅短视频列表不需要请求时,执行
            if (mShortVideoItems == null || position < 0 || position >= mShortVideoItems.size()) {
                return;
            }
            EventBus.getDefault().post(new ShortVideoItemEvent(ShortVideoItemEvent.Type.NOTIFY_LOADMORE, position, mFromWhere));
        } else if (isListPlayRequestDatasType()) {
            if (mShortVideoItems != null && mShortVideoItems.size() > 0) {
                int size = mShortVideoItems.size();
                // At the last index only upward scrolling is allowed, and at index 0 only
                // downward. A one-item list at index 0 matches the first branch, so it allows
                // upward scrolling only.
                if (position >= size - 1 && position >= 0) {
                    mViewPager.setCanScrollOnTop(true);
                    mViewPager.setCanScrollOnBottom(false);
                } else if (position <= 0) {
                    mViewPager.setCanScrollOnTop(false);
                    mViewPager.setCanScrollOnBottom(true);
                } else {
                    mViewPager.setCanScrollOnTop(true);
                    mViewPager.setCanScrollOnBottom(true);
                }
                // For example, with 10 items, index 7 or later requests the next page, index 2 or
                // earlier requests the previous page, and indices 3 to 6 request nothing. In lists
                // of four items or fewer, every index matches the next-page branch first, so no
                // previous-page request is made.
                if (position >= size - 3 && position >= 0) {
                    // Ends the call when the service reports no further page.
                    if (!mTopicService.hasNextPage()) {
                        return;
                    }
                    loadShortVideoListInTopic(false, true);
                } else if (position <= 2) {
                    if (!mTopicService.hasPrePage()) {
                        return;
                    }
                    loadShortVideoListInTopic(false, false);
                }

            }
        }
    }

    public SimpleComment getSimpleComment() {
        return simpleComment;
    }

    private void checkRoomUnique() {
        // Added to a shared static list; onDestroy removes it.
        LiveRoomManager.sActivityList.add(this);
    }

    /**
     * On x86 a confirm dialog is shown, and confirming finishes the page. The network receiver is
     * registered on other CPUs or once the dialog is dismissed, so unregistering checks for null.
     */
    private void checkCPUAndNetInfo() {
        if (AppInfoUtil.isX86Cpu()) {
            DialogUtil.showConfirmDialog(this, getString(R.string.mint_cpu_x86_tips_video), new BaseCallBack<Boolean>() {
                @Override
                public void callBack(Boolean confirm) {
                    if (confirm) {
                        finish();
                    } else {
                        registerNetWorkChangeReceiver();
                    }
                }
            }, false);
        } else {
            registerNetWorkChangeReceiver();
        }
    }

    private void registerNetWorkChangeReceiver() {
        // Reuses the receiver instance, but registers it again on every call.
        if (netChangeReceiver == null) {
            netChangeReceiver = new NetworkStateChangeReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netChangeReceiver, intentFilter);
    }

    private void unregisterNetWorkChangeReceiver() {
        if (netChangeReceiver != null) {
            // An exception from unregisterReceiver is printed rather than rethrown, so the rest of
            // onDestroy still runs.
            try {
                unregisterReceiver(netChangeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        SwipeBackLayout swipeBackLayout = mSwipeBackHelper.getSwipeBackLayout();
        if (ShortVideoHelper.isMintChannel()) {
            swipeBackLayout.setEnableGesture(false);
        }
        return swipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent before the slide-out animation starts.
        mSwipeBackHelper.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public void onDeleteVideo(final String videoId) {
        // On success, this posts DETELE_REFRESH with the list index so the list screen can update,
        // and records the delete event. If the video was the only item, the page finishes;
        // otherwise the item is removed and pages are rebuilt. Failed responses go to onError,
        // which shows the message as a toast.
        ShortVideoRequestUtil.deletePersonalShortVideo(videoId, new IJsonObjectParse<ShortVideo>() {
            @Override
            public void parseObject(ShortVideo shortVideo) {
                if (shortVideo.isSuccess() && mPagerAdapter != null) {
                    int actualPos = mPagerAdapter.getActualPosition(mCurrentPosition);
                    EventBus.getDefault().post(new ShortVideoItemEvent(ShortVideoItemEvent.Type.DETELE_REFRESH, actualPos, mFromWhere));
                    if (mShortVideoItems.size() > actualPos) {
                        doGalaxyDeleteVideo(videoId, MintSDKUserInfoManager.getInstance().getUser().getUserNum());
                        if (mShortVideoItems.size() == 1) {
                            finish();
                        } else {
                            // When the deleted item is the last one in the list, the pager first
                            // jumps to item 0, before the removal shrinks the list.
                            if (mShortVideoItems.size() - 1 == actualPos) {
                                mViewPager.setCurrentItem(0);
                            }
                            mShortVideoItems.remove(actualPos);
                            // POSITION_NONE makes the adapter rebuild every page during this one
                            // refresh, and POSITION_UNCHANGED is restored afterwards so later
                            // refreshes keep existing pages.
                            mPagerAdapter.setItemPosition(PagerAdapter.POSITION_NONE);
                            mPagerAdapter.notifyDataSetChanged();
                            mPagerAdapter.setItemPosition(PagerAdapter.POSITION_UNCHANGED);
                        }
                    }
                } else {
                    onError(shortVideo.getMsg(), shortVideo.getCode());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                ShortVideoToastUtil.showNewsToast(msg);
            }
        });

    }

    private void doGalaxyDeleteVideo(String videoid, int publisherid) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("videoid", videoid);
        eventMap.put("publisherid", publisherid);
        GalaxyEventManager.doEvent("MINTDELVIDEO", eventMap);
    }

    private class NetworkStateChangeReceiver extends BroadcastReceiver {
        /**
         * Starts as true, so the first broadcast saying the network is available does not post a
         * restart. Only a change from unavailable to available posts SHORTVIDEO_LIVE_VIDEO_START.
         */
        private boolean lastNextAvailable = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The hint is scheduled for every broadcast, before the action is checked.
            showNotWifiHintDelay();
            if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                boolean isNextAvailable = NetUtils.isNetAvailable();
                if (!isNextAvailable) {
                    EventBus.getDefault().post(new MsgEvent("", MsgEventType.NET_NO_AVAILABLE));
                } else {
                    if (!lastNextAvailable) {
                        EventBus.getDefault().post(new MsgEvent("", MsgEventType.SHORTVIDEO_LIVE_VIDEO_START));
                    }
                }
                lastNextAvailable = isNextAvailable;
            }
        }
    }

    private void showNotWifiHintDelay() {
        // Waits one second, then checks the network state again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNotWifiHint();
            }
        }, 1000);
    }

    private void showNotWifiHint() {
        // Shows the mobile-network toast only while the global PlatformConfig.showToastNonWifi
        // flag is set. The flag is cleared here, so later network changes do not repeat the toast.
        if (NetUtils.isNetAvailable() && !NetUtils.isWifiConnected(this)) {
            if (PlatformConfig.showToastNonWifi) {
                PlatformConfig.showToastNonWifi = false;
                ShortVideoToastUtil.showNewsToast(R.string.mint_ismobilenetwork_shortvideo);
            }
        }
    }

    /**
     * The three mode checks compare mShortVideoPlayerType against the value set in
     * getDataFromIntent.
     */
    public boolean isSinglePlayType() {
        return ShortVideoPlayType.SINGLE_PLAY == mShortVideoPlayerType;
    }

    private boolean isListPlayNoRequestDatasType() {
        return ShortVideoPlayType.LIST_PLAY_NO_RQUEST_DATAS == mShortVideoPlayerType;
    }

    private boolean isListPlayRequestDatasType() {
        return ShortVideoPlayType.LIST_PLAY_REQUEST_DATAS == mShortVideoPlayerType;
    }

    public ShortVideoPlayType getShortVideoPlayerType() {
        return mShortVideoPlayerType;
    }
}
