/*
 * Plays short videos in a vertically swiped pager, with one ShortVideoPlayFragment per page.
 * Launch extras give the starting video, its position, the source screen and a comment. The source
 * picks a Processor, and that Processor's ShortVideoData stream feeds receiveData, which rebuilds
 * mDatas and re-anchors the adapter. Each page selection posts NOTIFY_LOADMORE back to the same
 * Processor with the new page index. The adapter keeps a reference to the same mDatas list object,
 * so list changes made here only reach the pages through its notifyDataSetChanged. mRootView, set
 * in initView, must exist before initLiveRoomData adds the pager to it.
 */
package com.netease.mint.mvp.shortvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.logutils.MintLog;
import com.netease.mint.R;
import com.netease.mint.base.MintCacheManager;
import com.netease.mint.data.shortvideo.ShortVideo;
import com.netease.mint.data.shortvideo.ShortVideoData;
import com.netease.mint.data.shortvideo.ShortVideoList;
import com.netease.mint.data.shortvideo.SimpleComment;
import com.netease.mint.data.shortvideo.SimpleVideo;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.LivePlayerBaseActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.processor.Processor;
import com.netease.mint.platform.control.processor.ProcessorManager;
import com.netease.mint.platform.control.processor.ProcessorType;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.mvp.audience.LiveRoomManager;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.ui.CustomVerticalViewPager;
import com.netease.mint.platform.ui.viewpager.YViewPager;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.utils.RxBus;
import com.netease.mint.platform.utils.RxUtil;
import com.netease.mint.tools.AppInfoUtil;
import com.netease.mint.tools.AudioFocusUtil;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.tools.base.BaseCallBack;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoPlayActivity extends LivePlayerBaseActivity{

    /**
     * Source codes read from the FROM_WHERE extra. The two person-center values make the adapter
     * loop without end, and they make receiveData choose a different offset.
     */
    public final static int FROM_HOME = 200;
    public final static int FROM_PERSON_CENTER = 201;
	public final static int FROM_PERSON_CENTER_MAIN = 202;
    public final static int FROM_OTHER = 203;
    public static final String FROM_WHERE = "from";
    private String videoId;
    private String mCoverUrl;
    private CompositeDisposable mDisposable = new CompositeDisposable();
    private ViewGroup mRootView;
    /**
     * Static state shared by all instances: isShow is true between onStart and onStop, and
     * onDestroy resets videoViewCount to zero.
     */
    public static boolean isShow;
    public static int videoViewCount;
    /**
     * Read by the network receiver and cleared by ShortVideoPlayActivityNetCallback.
     */
    boolean isShowToast = false;
    private CustomVerticalViewPager mLiveRoomViewPager;
    private ShortVideoPlayFragmentPager pagerAdapter;
    /**
     * A pager page index, not a list index; for person-center sources it sits near
     * Integer.MAX_VALUE / 2.
     */
    public int currentPosition;
	private int mFromWhere = FROM_HOME;
    private String mAuthorId;
    private List<SimpleVideo> mDatas;
    private SimpleComment simpleComment;
    private NetworkStateChangeReceiver netChangeReceiver;

    private Processor mProcessor;
    /**
     * The page shown before the latest selection, used to find that page's fragment so its
     * background can be restored.
     */
    private int mLastPosition;
    private long mCursor;
    private int totalsize;

    public SimpleComment getSimpleComment() {
        return simpleComment;
    }

    /**
     * Registers with EventBus and then posts LIVE_VIDEO_PAUSE before requesting audio focus;
     * onDestroy undoes both the registration and the focus.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.mint_short_video_activity);
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(
                new MsgEvent<>("LiveShortVideoPause", MsgEventType.LIVE_VIDEO_PAUSE));
        AudioFocusUtil.requestTheAudioFocus();
        mRootView = findViewById(R.id.rootview);
    }

    @Override
    protected void initData() {
        // initLiveRoomData must run before the subscriptions below, because it assigns mProcessor
        // and pagerAdapter, which they use.
        checkCPUAndNetInfo();
        checkRoomUnique();
        initLiveRoomData();
        MintLog.d("initData");
        // Closes the screen when any SHORTPLAY_FINISH event arrives on RxBus; the subscription is
        // disposed in onDestroy.
        mDisposable.add(RxBus.getDefault()
                .toFlowable(MsgEvent.class)
                .compose(RxUtil.<MsgEvent>fixScheduler())
                .subscribe(new Consumer<MsgEvent>() {
                    @Override
                    public void accept(MsgEvent msgEvent) throws Exception {
                        if (msgEvent.getActionType() == MsgEventType.SHORTPLAY_FINISH) {
                            finish();
                        }
                    }
                }));
        // Results are moved to the main thread because receiveData changes the pager and adapter.
        // A FIRST_DATA with a null list is ignored, and LOAD_MORE passes its list straight on.
        mDisposable.add(mProcessor.toFlowable(ShortVideoData.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShortVideoData>() {
                    @Override
                    public void accept(ShortVideoData data) throws Exception {
                        MintLog.d(Thread.currentThread().getName());
                        switch (data.getType()) {
                            case FIRST_DATA:
                                if (data.getDatas() != null) {
                                    receiveData(data.getDatas(), true);
                                }
                                break;
                            case LOAD_MORE:
                                receiveData(data.getDatas(), false);
                                break;
                        }
                    }
                }));
        // The first-batch request goes out only after both subscriptions are in place.
        mProcessor.post(new ShortVideoData(ShortVideoData.Type.NOTIFY_FIRST, null));
    }

    /**
     * Rebuilds mDatas from a batch and re-anchors the adapter so the page being watched keeps
     * showing videoId. A first batch replaces the list, and later batches append to it. For home
     * and other sources, offset and startPosition both equal currentPosition, so page p maps to
     * list index p mod size. For person-center sources, offset is the index of videoId, so the
     * current page maps to that video.
     */
    private void receiveData(List<ShortVideo> datas, boolean first) {
        MintLog.d("receive :" + datas.size() + "   " + first + "   adapterCount: "
                + pagerAdapter.getCount() + "   currentPosition :" + currentPosition);
        if (first) {
            mDatas.clear();
        }
        int count = datas.size();
        int newPosition = -1;
        for (ShortVideo data : datas) {
            mDatas.add(data.getVideo());
        }
        // If videoId appears more than once, the last matching index wins.
        for (int i = 0; i < mDatas.size(); i++) {
            SimpleVideo shortVideo = mDatas.get(i);
            if (TextUtils.equals(videoId, shortVideo.getVideoId())) {
                newPosition = i;
            }
        }
        MintLog.d("count: " + count + "  currentPosition : " + currentPosition + "  newPosition " + newPosition);
        // When the batch lacks the video being watched, a placeholder for it goes first so the
        // current page can still bind to it.
        if (newPosition == -1) {
            SimpleVideo simpleVideo = new SimpleVideo();
            simpleVideo.setVideoId(videoId);
            simpleVideo.setCoverUrl(mCoverUrl);
            mDatas.add(0, simpleVideo);
            newPosition = 0;
        }
        // Person-center example: on page 1073741826 with videoId at index 4, startPosition becomes
        // 1073741826 and offset becomes 4. getListPos then gives 4 for the current page and 5 for
        // the next one.
        pagerAdapter.setOffset(
                mFromWhere != FROM_PERSON_CENTER && mFromWhere != FROM_PERSON_CENTER_MAIN ? currentPosition : newPosition);
        pagerAdapter.setStartPosition(currentPosition);
        pagerAdapter.notifyDataSetChanged();
        // A one-item list locks swiping; an empty list leaves the scroll state unchanged.
        if (mDatas != null && mDatas.size() > 0) {
            if (mDatas.size() == 1) {
                mLiveRoomViewPager.setScrollable(false);
            } else {
                mLiveRoomViewPager.setScrollable(true);
            }
        }
    }

    /**
     * EventBus delivers onEventMainThread calls on the main thread. Landscape playback locks
     * vertical swiping until portrait returns.
     */
    public void onEventMainThread(MsgEvent event) {
        switch (event.getActionType()) {
            case LIVE_LAND:
                mLiveRoomViewPager.setScrollable(false);
                break;
            case LIVE_PORTRAIT:
                mLiveRoomViewPager.setScrollable(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MintDataBusController.setQQResult(this, requestCode, resultCode, data);
    }

    private void checkRoomUnique() {
        if (LiveRoomManager.sActivityList.size() != 0) {
            for (int i = 0; i < LiveRoomManager.sActivityList.size(); i++) {
            }
        }
        // Records this activity in LiveRoomManager.sActivityList; onDestroy removes it.
        LiveRoomManager.sActivityList.add(this);
    }

    /**
     * Reads the launch extras and seeds mDatas with a placeholder for videoId, so the pager has an
     * item before any data arrives. It then adds the pager to mRootView and picks the processor by
     * source. A missing from extra counts as FROM_OTHER; cursor defaults to 0 and totalsize to 1.
     */
    public void initLiveRoomData() {
        mDatas = new ArrayList<>();
        mFromWhere = getIntent().getIntExtra(FROM_WHERE, FROM_OTHER);
        MintLog.d(mFromWhere + "   from");
        videoId = getIntent().getStringExtra("videoId");
        mCoverUrl = getIntent().getStringExtra("coverUrl");
        mCursor = getIntent().getLongExtra("cursor", 0L);
        // This local shadows the field until it is copied into it below.
        int currentPosition =  getIntent().getIntExtra("currentPosition", 0);
        totalsize = getIntent().getIntExtra("totalsize", 1);
        mAuthorId = getIntent().getStringExtra("authorId");
        simpleComment = (SimpleComment) getIntent().getSerializableExtra("simpleComment");

        if (videoId != null) {
            SimpleVideo simpleVideo = new SimpleVideo();
            simpleVideo.setVideoId(videoId);
            simpleVideo.setCoverUrl(mCoverUrl);
            mDatas.add(simpleVideo);
        }
        this.currentPosition = currentPosition;
        //init vertical live streaming ui
        mLiveRoomViewPager = new CustomVerticalViewPager(this);
        mLiveRoomViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Views built in code have no id, so one is generated here.
        mLiveRoomViewPager.setId(ViewUtil.generateViewId());
        mRootView.addView(mLiveRoomViewPager);
        // FROM_OTHER gets a fresh Processor of its own, while the other sources get theirs from
        // ProcessorManager by type.
        switch (mFromWhere) {
            case FROM_HOME:
                mProcessor = ProcessorManager.getInstance().getProcessor(ProcessorType.SHORT_VIDEO_HOME);
                break;
            case FROM_PERSON_CENTER:
                mProcessor = ProcessorManager.getInstance().getProcessor(ProcessorType.SHORT_VIDEO_PERSON_CENTER);
                break;
			case FROM_PERSON_CENTER_MAIN:
				mProcessor = ProcessorManager.getInstance().getProcessor(ProcessorType.SHORT_VIDEO_PERSON_CENTER_MAIN);
				break;
            case FROM_OTHER:
                mProcessor = new Processor();
                break;
        }
        initViewPager();
        // For FROM_OTHER, the notify is deferred with post so it runs after the current
        // main-thread work. By then the pager may have created its fragments, so
        // notifyDataSetChanged can bind the current one.
        if (mFromWhere == FROM_OTHER) {
            mLiveRoomViewPager.post(new Runnable() {
                @Override
                public void run() {
                    pagerAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The adapter turns the starting index into a page index. For person-center sources, 3 becomes
     * Integer.MAX_VALUE / 2 + 3 = 1073741826; otherwise it stays 3. That page index is used for
     * the first NOTIFY_LOADMORE and as the initial selection.
     */
    private void initViewPager() {
        pagerAdapter = new  ShortVideoPlayFragmentPager(getSupportFragmentManager(), currentPosition, mDatas, totalsize, mFromWhere);
        mLiveRoomViewPager.setAdapter(pagerAdapter);
        mLiveRoomViewPager.setSetSpringback(true);
        currentPosition = pagerAdapter.getPosition();
        mProcessor.post(new ShortVideoData(ShortVideoData.Type.NOTIFY_LOADMORE, currentPosition));
        mLastPosition = pagerAdapter.getPosition();
        // Only jumps when the page exists; with fewer than two videos, the count comes from
        // totalsize.
        if (pagerAdapter.getCount() > currentPosition) {
            mLiveRoomViewPager.setCurrentItem(currentPosition);
        }
        mLiveRoomViewPager.setDirection(0);
        mLiveRoomViewPager.addOnPageChangeListener(new YViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MintCacheManager.getInstance().setPlayShortVideoFromWhere(4);
                HaboTracker.onEvent("进入短视频播放页面", "用户行为", "上下切换内容");
                currentPosition = position;
                ShortVideoPlayFragment fragment = pagerAdapter.getCurrentItem(mLastPosition);
                if (fragment != null) {
                    fragment.showBackground();
                }
                if (pagerAdapter.getCurrentItem(currentPosition) != null) {
                    videoId = pagerAdapter.getCurrentItem(currentPosition).getVideoId();
                }
                pagerAdapter.setPosition(position);
                mLastPosition = position;
                simpleComment = null;
                MintLog.d("videoid " + videoId + "   position " + position);
                mProcessor.post(new ShortVideoData(ShortVideoData.Type.NOTIFY_LOADMORE, position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                MintLog.d(state + " 状态");
            }
        });
    }


    private void getRecentVideoList(String cursor, int count) {
        IJsonObjectParse<ShortVideoList> callback_rollOn = new IJsonObjectParse<ShortVideoList>() {
            @Override
            public void parseObject(ShortVideoList simpleVideoList) {

                if (simpleVideoList != null) {
                    mDatas.clear();
                    List<ShortVideo> dataList;
                    int newPosition = -1;
                    for (int i = 0; i < simpleVideoList.getDataList().size(); i++) {
                        dataList = simpleVideoList.getDataList();
                        if (TextUtils.equals(videoId, dataList.get(i).getVideo().getVideoId())) {
                            newPosition = i;
                        }
                        mDatas.add(dataList.get(i).getVideo());

                    }
                    if (newPosition == -1) {
                        SimpleVideo simpleVideo = new SimpleVideo();
                        simpleVideo.setVideoId(videoId);
                        simpleVideo.setCoverUrl(mCoverUrl);
                        mDatas.add(0, simpleVideo);
                        newPosition = 0;
                    }
                    pagerAdapter.setOffset(newPosition);
                    pagerAdapter.setStartPosition(currentPosition);
                    pagerAdapter.notifyDataSetChanged();
                    if (mDatas != null && mDatas.size() > 0) {
                        if (mDatas.size() == 1) {
                            mLiveRoomViewPager.setScrollable(false);
                        } else {
                            mLiveRoomViewPager.setScrollable(true);
                        }
                    }

                }
            }

            @Override
            public void onError(String message, int errorCode) {

            }
        };

        if (mAuthorId == null) {
            MintNetWorkUtil.getShortVideoList(cursor, count, callback_rollOn);
        } else {
            MintNetWorkUtil.getShortVideoList(mAuthorId, cursor, count, callback_rollOn);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isShow = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShow = false;
    }

    @Override
    protected void onDestroy() {
        unregisterNetReceiver();
        PlatformConfig.isFirstEnter = true;//全局进入是第一次
        AudioFocusUtil.releaseTheAudioFocus();
        LiveRoomManager.sActivityList.remove(this);
        videoViewCount = 0;
        simpleComment = null;
        EventBus.getDefault().unregister(this);
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        MintLog.d("onDestroy");
        super.onDestroy();
    }

    /**
     * Finishes at once when the player is not ready. On x86 a confirm dialog asks first:
     * confirming closes the screen, and declining registers the network receiver. The receiver is
     * therefore registered only when playback goes on.
     */
    public void checkCPUAndNetInfo() {
        if (!isPlayerReady()) {
            finish();
            return;
        }
        //x86 cpu类型视频播放时可能无法播放的提醒框
        if (AppInfoUtil.isX86Cpu()) {
            DialogUtil.showConfirmDialog(ShortVideoPlayActivity.this,
                    getString(R.string.mint_cpu_x86_tips), new BaseCallBack<Boolean>() {
                        @Override
                        public void callBack(Boolean confirm) {
                            if (confirm) {
                                ShortVideoPlayActivity.this.finish();
                            } else {
                                registerNetReceiver();
                            }
                        }
                    }, false);
        } else {
            registerNetReceiver();
        }
    }

    /**
     * Turns connectivity broadcasts into EventBus events: NET_NO_AVAILABLE when no network is
     * available, and SHORTVIDEO_LIVE_VIDEO_START otherwise.
     */
    private class NetworkStateChangeReceiver extends BroadcastReceiver {

        long lastPromptTime = 0;

        @Override
        public void onReceive(Context context, Intent intent) {

            if (System.currentTimeMillis() - lastPromptTime < 8 * 1000 && isShowToast) {
                return;
            }
            if (null != intent) {
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    if (!NetUtils.isNetAvailable()) {
                        EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.NET_NO_AVAILABLE));
                    } else {
                        EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.SHORTVIDEO_LIVE_VIDEO_START));
                    }
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back leaves full screen through changeScreen instead of closing the
        // screen.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            changeScreen();
        } else {
            super.onBackPressed();
        }
    }


    protected void registerNetReceiver() {
        // Keeps a single receiver instance so unregisterNetReceiver removes the same object that
        // was registered.
        if (netChangeReceiver == null) {
            netChangeReceiver = new NetworkStateChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netChangeReceiver, filter);
    }

    protected void unregisterNetReceiver() {
        if (netChangeReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, as when the x86 dialog closed the screen first; that exception is caught
            // here.
            try {
                unregisterReceiver(netChangeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
