/*
 * Hosts the audience live room. On start it finishes any earlier live room, checks the player
 * environment, CPU and network, and then shows either a single LiveRoomFragment (news SDK channel)
 * or a vertical pager of rooms. In pager mode a timer fetches the hot or newcomer room list every
 * 300 seconds, rebuilds mDatas around the room being watched, and rotates the list so that room
 * sits at index currentPosition % size. Page changes feed roomId and mCoverUrl back into the next
 * refresh. EventBus events toggle swiping and, for first-time SDK visitors, add the fragment after
 * login; a connectivity receiver shows a mobile-data toast or posts a no-network event.
 */
package com.netease.mint.platform.mvp.audience;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.logutils.MintLog;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.LivePlayerBaseActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.InvokerNotifyRouter;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.data.bean.bussiness.HomeRoomList;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.mvp.LiveRoomRequestUtils;
import com.netease.mint.platform.mvp.audience.guide.LiveRoomGuideManager;
import com.netease.mint.platform.mvp.freshman.FreshListBean;
import com.netease.mint.platform.network.BaseRequestService;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.core.NIMDispatcher;
import com.netease.mint.platform.nim.core.NIMUtil;
import com.netease.mint.platform.sdk.MintLiveSDK;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.ui.CustomVerticalViewPager;
import com.netease.mint.platform.ui.viewpager.YViewPager;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.tools.AppInfoUtil;
import com.netease.mint.tools.AudioFocusUtil;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LiveRoomActivity extends LivePlayerBaseActivity {
    private static final String TAG = "LiveRoomActivity";
    private Context mContext;
    private CustomVerticalViewPager mLiveRoomViewPager;
    private LinearLayout mLinearLayout;
    private int mLastPosition;

    /**
     * 当前翻到第几页，0-Integer.MAX_VALUE
     */
    public int currentPosition;

    private String mCoverUrl;
    private CustomDraweeView mWaitImageView;
    private TextView mWaitTextView;
    private ImageView mBackImageView;
    private ImageView mSDKBackImageView;
    private LiveRoomFragment mLiveRoomFragment;
    private Room room;
    private Map<Integer, LiveRoomFragment> mLiveRoomFrgmentMap;
    /**
     * Room being watched. It is read from the intent, then replaced by the selected page's room,
     * and each list refresh uses it to find and re-seat that room.
     */
    private int roomId;
    private String streamURL;
    /**
     * Subscription of the periodic list refresh; onDestroy disposes it so the timer stops with the
     * activity.
     */
    private Disposable mRefreshTask;
    /**
     * Room type from the intent extra; 1 makes refreshes use the newcomer list, and any other
     * value uses the hot list.
     */
    private int mRoomType;
    /**
     * Created eagerly, registered in checkCPUAndNetInfo and unregistered in onDestroy.
     */
    private NetworkStateChangeReceiver netChangeReceiver = new NetworkStateChangeReceiver();
    /**
     * Static counter shared by all instances; onDestroy resets it to 0.
     */
    public static int videoViewCount = 0;
    /**
     * Static flag set in onStart and cleared in onStop by whichever instance changed it last.
     */
    public static boolean isShow = false;
    /**
     * Set once this instance has shown the mobile-data toast; the receiver uses it to drop
     * broadcasts in the first 8 seconds.
     */
    private boolean isShowToast;
    /**
     * Room list given to the pager adapter; each refresh clears and refills this list and then
     * notifies the adapter.
     */
    private List<Room> mDatas;
    public LiveRoomAdapter pagerAdapter;
    private boolean isThreadStop;

    @Override
    protected void initView() {
        setContentView(R.layout.mint_liveroom_activity);
        mContext = this;
        // Must stay paired with the unregister in onDestroy, or EventBus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this);

        // Released again in onDestroy.
        AudioFocusUtil.requestTheAudioFocus();

        mWaitImageView = (CustomDraweeView) findViewById(R.id.mint_iv_bg_liveroom_activity);
        mWaitTextView = (TextView) findViewById(R.id.mint_tv_reminder_liveroom_activity);
        mLinearLayout = (LinearLayout) findViewById(R.id.mint_content_liveroomactivity);

        mSDKBackImageView = (ImageView) findViewById(R.id.mint_live_room_sdk_back_liveroomactivity);
        mBackImageView = (ImageView) findViewById(R.id.leave_liveroom_liveroomactivity);
        // Both back buttons only finish; initLiveRoomData decides which of the two is visible,
        // based on the channel.
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mSDKBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        SharedPreferenceUtils.getInstance().putBoolean("KEY_GIFT_ANIMATION", true);

        // Runs before the checks, so any earlier live room is told to finish even when this one
        // then bails out.
        checkRoomUnique();

        // A true result means the activity is finishing or the CPU dialog is up, so the room data
        // is not set up; the cover background still loads.
        boolean isHandle = checkCPUAndNetInfo();
        loadBg();
        if (!isHandle) {
            initLiveRoomData();
        }
    }

    /**
     * Delivered by EventBus on the main thread. Landscape turns off vertical paging so swipes
     * don't change rooms, and portrait turns it back on.
     */
    public void onEventMainThread(MsgEvent msgEvent) {
        switch (msgEvent.getActionType()) {
            case LIVE_LAND:
                if (mLiveRoomViewPager != null) {
                    mLiveRoomViewPager.setScrollable(false);
                }
                break;
            case LIVE_PORTRAIT:
                if (mLiveRoomViewPager != null) {
                    mLiveRoomViewPager.setScrollable(true);
                }
                break;
        }
        // Login results only matter for the news SDK channel on a first visit; clearing
        // isFirstVisitor after adding the fragment stops a later success event from adding a
        // second one.
        if (ChannelType.MINT_NEWS_SDK == PlatformConfig.getChannelType()
                && msgEvent != null && PlatformConfig.isFirstVisitor) {
            switch (msgEvent.getActionType()) {
                case LIVE_ROOM_YX_LOGIN_SUCCESS:
                    // 登录成功后再加载
                    NIMUtil.loggerNIMStatus();
                    if (mSDKBackImageView != null) {
                        mSDKBackImageView.setVisibility(View.GONE);
                    }
                    // Skips the transaction while closing, because committing to a destroyed
                    // FragmentManager throws.
                    if (!isFinishing() && !getSupportFragmentManager().isDestroyed()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("roomId", roomId);
                        mLiveRoomFragment = LiveRoomFragment.newInstance(bundle);
                        getSupportFragmentManager().beginTransaction().add(R.id.mint_content_liveroomactivity, mLiveRoomFragment)
                                .commit();

                        PlatformConfig.isFirstVisitor = false;

                    }
                    break;
                case LIVE_ROOM_YX_LOGIN_FAIL:
                    ToastUtil.showToast(getString(R.string.mint_net_work_un_available_tips));
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to MintDataBusController.setQQResult; super is not called.
        MintDataBusController.setQQResult(this, requestCode, resultCode, data);
    }

    /**
     * 单一 页面避免重复实例
     */
    private void checkRoomUnique() {
        // Finishes every live room activity still registered, then registers this one; onDestroy
        // removes it again.
        if (LiveRoomManager.sActivityList.size() != 0) {
            for (int i = 0; i < LiveRoomManager.sActivityList.size(); i++) {
                LiveRoomManager.sActivityList.get(i).finish();
            }
        }
        LiveRoomManager.sActivityList.add(this);
    }


    public void initLiveRoomData() {
        // 直播间列表
        mDatas = new ArrayList<>();
        // Fragment map
        mLiveRoomFrgmentMap = new HashMap<>();
        // 首次进入的用户 Room实体
        if (getIntent() != null) {
            // roomId defaults to 0 when the extra is absent, and 0 means no seed room is added.
            roomId = getIntent().getIntExtra("roomId", 0);
            streamURL = getIntent().getStringExtra("streamUrl");
            mRoomType = getIntent().getIntExtra("extra_liveroom_type", 0);
        }
        // Seeding the requested room gives the pager a page before the first refresh arrives.
        if (roomId != 0) {
            Room room = new Room();
            room.setRoomId(roomId);
            room.setStreamUrl(streamURL);
            room.setLabel(mRoomType);
            room.setShowFresh(true);
            mDatas.add(room);
        }

        // News SDK channel: one fragment, with no pager and no refresh timer. A first visitor
        // waits for the login event handled in onEventMainThread, while others get the fragment at
        // once.
        if (ChannelType.MINT_NEWS_SDK == PlatformConfig.getChannelType()) {
            mSDKBackImageView.setVisibility(View.VISIBLE);
            mBackImageView.setVisibility(View.GONE);
            MintLiveSDK.onCreate();
            if (PlatformConfig.isFirstVisitor) {
                // 首次访问时 通知调用方登录
                PlatformConfig.InvokerNotify(InvokerNotifyRouter.NotifyType.login_complete, null);
            } else {
                mSDKBackImageView.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putInt("roomId", roomId);
                mLiveRoomFragment = LiveRoomFragment.newInstance(bundle);
                getSupportFragmentManager().beginTransaction().add(R.id.mint_content_liveroomactivity, mLiveRoomFragment)
                        .commit();
            }
        } else {

            // Other channels: the pager is built in code and added to the content layout, so it
            // gets a generated view id. The refresh callbacks use pagerAdapter, which
            // initViewPager sets before they run, because both the timer tick and the request
            // reply come back later through the main thread.
            mLiveRoomViewPager = new CustomVerticalViewPager(this);
            mLiveRoomViewPager.setId(ViewUtil.generateViewId());
            mLinearLayout.addView(mLiveRoomViewPager);
            mBackImageView.setVisibility(View.VISIBLE);
            mSDKBackImageView.setVisibility(View.GONE);
            intervalRefreshList();
            initViewPager();
        }

    }

    /**
     * 直播列表刷新的任务
     */
    private void intervalRefreshList() {
        // 定时任务
        mRefreshTask = Observable.interval(0, 300, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // 新人房类型
                        if (mRoomType == 1) {
                            getFreshListData();
                        } else {
                            getHotRoomData(1, 20);
                        }
                    }
                });
    }

    /**
     * Only runs when the intent carries coverUrl. The screen width, and the height minus the
     * status bar, are converted to dp and passed to parseImageUrl; the wait view then loads the
     * cover center-cropped.
     */
    private void loadBg() {
        mCoverUrl = getIntent().getStringExtra("coverUrl");
        if (mCoverUrl != null) {
            int width = UIUtil.getScreenWidth(PlatformConfig.getAppContext());
            int height = UIUtil.getScreenHeight(PlatformConfig.getAppContext());
            // 需要去statusBar的高度
            height -= UIUtil.getStatusBarHeight(PlatformConfig.getAppContext());
            ImageLoaderUtil.getInstance().parseImageUrl(mCoverUrl,
                    UIUtil.px2dip(PlatformConfig.getAppContext(), width),
                    UIUtil.px2dip(PlatformConfig.getAppContext(), height));
            mWaitImageView.loadPicByUrlCenterCrop(mCoverUrl, R.drawable.mint_packplay_background);
        }
    }


    private void initViewPager() {
        pagerAdapter = new LiveRoomAdapter(getSupportFragmentManager(),
                currentPosition, mDatas, mRoomType);
        mLiveRoomViewPager.setAdapter(pagerAdapter);
        // Starting in the middle of the int range leaves room to page both ways. Integer.MAX_VALUE
        // / 2 is 1073741823, so with 5 rooms the visible room is list index 1073741823 % 5 = 3.
        currentPosition = Integer.MAX_VALUE / 2;
        mLastPosition = Integer.MAX_VALUE / 2;
        mLiveRoomViewPager.setCurrentItem(Integer.MAX_VALUE / 2);
        mLiveRoomViewPager.setDirection(0);
        mLiveRoomViewPager.addOnPageChangeListener(new YViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page's fragment supplies roomId and the cover URL, and the next refresh uses
                // them to keep this room at the current position.
                LiveRoomFragment currentItem = pagerAdapter.getCurrentItem(position);
                if (currentItem != null) {
                    roomId = currentItem.getRoomId();
                    mCoverUrl = currentItem.getCoverUrl();
                }
                // The tracking event is sent only for a real switch, not when the same page is
                // selected again.
                if (currentPosition != position) {
                    HaboTracker.onEvent("\u89c2\u4f17\u8fdb\u5165\u76f4\u64ad\u95f4", "\u7528\u6237\u884c\u4e3a",
                            "\u5207\u6362\u76f4\u64ad\u95f4");
                }
                currentPosition = position;
                // The fragment of the page just left gets showBackground, and then mLastPosition
                // moves to the new page.
                if (pagerAdapter != null) {
                    if (pagerAdapter.getCurrentItem(mLastPosition) != null) {
                        pagerAdapter.getCurrentItem(mLastPosition).showBackground();
                    }
                }
                mLastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 获取热门列表
     */
    private void getHotRoomData(int pageNum, int pageSize) {
        // Requests page pageNum of pageSize hot rooms; a null reply or an error leaves the list
        // and the pager unchanged.
        NetRequestUtil.getHomeHotList(pageNum, pageSize,
                new IJsonObjectParse<HomeRoomList>() {
                    @Override
                    public void parseObject(HomeRoomList homeRoomList) {
                        if (homeRoomList == null) {
                            return;
                        }
                        mDatas.clear();
                        int index = 0;
                        // Only living rooms are kept. The watched room is not added; its slot,
                        // which is mDatas.size() at that moment, becomes index. Filtered rooms are
                        // dropped, and the loop stops once 11 other rooms are collected.
                        for (int i = 0; i < homeRoomList.getDataList().size(); i++) {
                            HomeData homeData = homeRoomList.getDataList().get(i);
                            if (homeData.tempFeedRoom != null) {
                                Room room = homeData.tempFeedRoom.getRoom();
                                room.setLabel(homeData.getLabel());
                                if (room.isLiving() && roomId == room.getRoomId()) {
                                    index = mDatas.size();
                                } else if (room.isLiving()) {
                                    if (!room.isIfFilter()) {
                                        mDatas.add(room);
                                    }
                                    if (mDatas.size() > 10) {
                                        break;
                                    }
                                }
                            }
                        }
                        // The watched room is rebuilt from roomId and mCoverUrl and inserted at
                        // index, so it is in the list even when the reply lacks it (index then
                        // stays 0).
                        Room currentRoom = new Room();
                        currentRoom.setRoomId(roomId);
                        currentRoom.setLiveCoverUrl(mCoverUrl);
                        mDatas.add(index, currentRoom);

                        // Logs the room order before the rotation and again after it.
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("-----------1-------------" + roomId);

                        for (int i = 0; i < mDatas.size(); i++) {
                            Room room = mDatas.get(i);
                            buffer.append(i + " roomId=" + room.getRoomId());
                            buffer.append('\n');
                        }
                        Logger.d(TAG, "parseObject: " + buffer.toString());

                        // Rotates the list so the watched room ends at currentPosition %
                        // totalSize. With 5 rooms, index 0 and currentPosition 1073741823, the
                        // target is 3: the last three rooms e4, e3, e2 are removed and each is
                        // added at the front, giving e2 e3 e4 e0 e1 with e0 at 3.
                        int totalSize = mDatas.size();
                        int nCurrentPosiotn = currentPosition % totalSize;
                        if (nCurrentPosiotn > index) {
                            int morePosition = nCurrentPosiotn - index;
                            List<Room> moreData = new ArrayList<>();
                            for (int i = totalSize - 1; i >= totalSize - morePosition; i--) {
                                // 从结尾取出来放到前面
                                Room roomRemove = mDatas.remove(i);
                                moreData.add(roomRemove);
                            }
                            for (int i = 0; i < moreData.size(); i++) {
                                mDatas.add(0, moreData.get(i));
                            }
                        } else if (nCurrentPosiotn < index) {
                            // With index 4 and target 3, morePosition is 1, so one room moves from
                            // head to tail and the watched room drops to 3.
                            int morePosition = index - nCurrentPosiotn;
                            // The head is taken m times and appended, so the first m rooms move
                            // to the tail in their original order.
                            for (int i = morePosition - 1; i >= 0; i--) {
                                Room roomRemove = mDatas.remove(0);
                                mDatas.add(roomRemove);
                            }
                        }

                        buffer = new StringBuffer();
                        buffer.append("-----------2-------------" + roomId);
                        for (int i = 0; i < mDatas.size(); i++) {
                            Room room = mDatas.get(i);
                            buffer.append(i + " roomId=" + room.getRoomId());
                            buffer.append('\n');
                        }
                        Logger.d(TAG, "parseObject: " + buffer.toString());
                        MintLog.i(mDatas);
                        // The adapter gets the current pager position before it is told the data
                        // changed.
                        pagerAdapter.setPosition(currentPosition);
                        pagerAdapter.notifyDataSetChanged();


                        // A successful reply also hides the waiting cover, the reminder text and
                        // the back button.
                        mWaitTextView.setVisibility(View.GONE);
                        mWaitImageView.setVisibility(View.GONE);
                        mBackImageView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String errMsg, int errCode) {

                    }
                });
    }


    /**
     * 获取新人房的列表接口
     */
    private void getFreshListData() {
        // Newcomer list: a failed or empty reply leaves the list alone. Otherwise the watched room
        // always goes first (index 0), followed by every other living room in reply order, with no
        // cap.
        LiveRoomRequestUtils.getLiveRoomFreshList(new IJsonObjectParse<FreshListBean>() {
            @Override
            public void parseObject(FreshListBean freshListBean) {
                if (freshListBean == null || !freshListBean.isSuccess() ||
                        freshListBean.getFreshList() == null ||
                        freshListBean.getFreshList().size() <= 0) {
                    return;
                }
                mDatas.clear();
                // 当前房间在列表中的位置
                int index = 0;
                for (HomeData homeData : freshListBean.getFreshList()) {
                    if (homeData == null || homeData.getTempFeedRoom() == null) {
                        continue;
                    }
                    Room room = homeData.getTempFeedRoom().getRoom();
                    room.setLabel(homeData.getLabel());
                    if (room.isLiving() && roomId != room.getRoomId()) {
                        mDatas.add(room);
                    }
                }
                Room currentRoom = new Room();
                currentRoom.setRoomId(roomId);
                currentRoom.setLiveCoverUrl(mCoverUrl);
                currentRoom.setLabel(mRoomType);
                mDatas.add(index, currentRoom);

                // Same rotation as the hot list; with index 0, a target of currentPosition %
                // totalSize moves that many rooms from the tail to the front.
                int totalSize = mDatas.size();
                int nCurrentPosiotn = currentPosition % totalSize;
                if (nCurrentPosiotn > index) {
                    int morePosition = nCurrentPosiotn - index;
                    List<Room> moreData = new ArrayList<>();
                    for (int i = totalSize - 1; i >= totalSize - morePosition; i--) {
                        // 从结尾取出来放到前面
                        Room roomRemove = mDatas.remove(i);
                        moreData.add(roomRemove);
                    }
                    for (int i = 0; i < moreData.size(); i++) {
                        mDatas.add(0, moreData.get(i));
                    }
                } else if (nCurrentPosiotn < index) {
                    int morePosition = index - nCurrentPosiotn;
                    for (int i = morePosition - 1; i >= 0; i--) {
                        Room roomRemove = mDatas.remove(i);
                        mDatas.add(roomRemove);
                    }
                }
                pagerAdapter.setPosition(currentPosition);
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errMsg, int errCode) {

            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared again in onStop.
        isShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when truly finishing, not on an ordinary pause: isFirstEnter is reset and the chat
        // room last entered is left.
        if (isFinishing()) {
            PlatformConfig.isFirstEnter = true;
            // 退出房间
            NIMDispatcher.getInstance().exitChatRoom(NIMDispatcher.getInstance().lastRoomId);

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        isShow = false;
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors setup: the receiver, the EventBus registration, audio focus and the
        // refresh timer are all released, and this instance leaves the live room list.
        unregisterNetworkReceiver();
        EventBus.getDefault().unregister(this);
        AudioFocusUtil.releaseTheAudioFocus();
        if (mRefreshTask != null) {
            mRefreshTask.dispose();
        }
        LiveRoomManager.sActivityList.remove(this);
        videoViewCount = 0;
        // The SDK channel's fragment is removed with commitAllowingStateLoss, which doesn't throw
        // if state was already saved; MintLiveSDK.onDestroy pairs with the onCreate call in
        // initLiveRoomData.
        if (ChannelType.MINT_NEWS_SDK == PlatformConfig.getChannelType() && mLiveRoomFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mLiveRoomFragment).commitAllowingStateLoss();
            MintLiveSDK.onDestroy();
        }
        BaseRequestService.cancelGiftAll();
        LiveRoomGuideManager.getInstance().clearAll();
        super.onDestroy();
    }


    /**
     * @return true 当前处于无网络连接/X86 Cpu的浮层展示页面
     */
    public boolean checkCPUAndNetInfo() {
        // Each failed check sets result, but none returns early: a failed environment check still
        // shows the x86 dialog where it applies, and the receiver is always registered.
        boolean result = false;
        NIMUtil.loggerNIMStatus();
        if (!checkPlayerEnvironment()) {
            finish();
            result = true;
        }

        if (AppInfoUtil.isX86Cpu()) {
            // The room stays unloaded whether or not the user confirms; confirming also closes the
            // activity.
            DialogUtil.showConfirmDialog(this, getString(R.string.mint_cpu_x86_tips), new BaseCallBack<Boolean>() {
                @Override
                public void callBack(Boolean confirm) {
                    if (confirm) {
                        finish();
                    }
                }
            }, false);
            result = true;
        }

        // The toast shows only while the global showToastNonWifi flag is set, and clearing the
        // flag makes it appear once until something sets the flag again.
        if (NetUtils.isMobileNet(this)
                && PlatformConfig.showToastNonWifi) {
            isShowToast = true;
            PlatformConfig.showToastNonWifi = false;
            ToastUtil.showToast(R.string.mint_live_room_network_state_tips_live);
            // Logs a tracking event for the toast.
            HaboTracker.onEvent("\u76f4\u64ad\u95f4\u5f39\u51fa\u6d41\u91cf\u63d0\u793a\u7a97",
                    "\u5f39\u7a97\u7c7b\u578b", "\u6d41\u91cf\u89c2\u770b\u63d0\u9192");
        }
        // 联网监听广播
        registerNetworkReceiver();
        return result;
    }

    protected void registerNetworkReceiver() {
        if (netChangeReceiver == null) {
            netChangeReceiver = new NetworkStateChangeReceiver();
        }
        // lastChangeTime is set only here; onReceive filters broadcasts that arrive in the next 8
        // seconds.
        netChangeReceiver.lastChangeTime = System.currentTimeMillis();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netChangeReceiver, filter);
    }

    protected void unregisterNetworkReceiver() {
        if (netChangeReceiver != null) {
            try {
                // Unregistering a receiver that was never registered throws
                // IllegalArgumentException; the exception is caught and printed.
                unregisterReceiver(netChangeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    protected void showNonWifiToast() {
        // Same toast and tracking event as in checkCPUAndNetInfo; clearing the global flag stops
        // further toasts from any room.
        isShowToast = true;
        ToastUtil.showToast(R.string.mint_live_room_network_state_tips_live);
        PlatformConfig.showToastNonWifi = false;
        HaboTracker.onEvent("\u76f4\u64ad\u95f4\u5f39\u51fa\u6d41\u91cf\u63d0\u793a\u7a97", "\u5f39\u7a97\u7c7b\u578b",
                "\u6d41\u91cf\u89c2\u770b\u63d0\u9192");
    }


    public class NetworkStateChangeReceiver extends BroadcastReceiver {

        /**
         * Registration time in milliseconds, compared against each broadcast.
         */
        long lastChangeTime;

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
            // 当前时间距离之前改变时间
            // 或者当前不是之前非wifi网络下提醒
            if ((System.currentTimeMillis() - lastChangeTime < 8000 &&
                    (isShowToast || !PlatformConfig.showToastNonWifi))
                    || intent == null) {
                return;
            }
            // 网络状态有变化
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Mobile data with the flag set shows the toast; otherwise, with no network at
                // all, NET_NO_AVAILABLE is posted on EventBus. Wi-Fi, or mobile data after the
                // toast, does nothing.
                if (NetUtils.isMobileNet(context)
                        && PlatformConfig.showToastNonWifi) {
                    showNonWifiToast();
                } else if (!NetUtils.isNetAvailable()) {
                    EventBus.getDefault().post(new MsgEvent("", MsgEventType.NET_NO_AVAILABLE));
                }
            }
        }
    }


    /**
     * 发送广播暂停其他应用的音乐播放
     */
    private void pauseOtherMusic() {
        // Broadcasts the pause command action with the extra command=pause; the effect depends on
        // other apps listening for it.
        Intent intent = new Intent();
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back calls changeScreen from the base activity instead of leaving.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            changeScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Every exit through finish gets the fade transition, including both back buttons,
        // checkRoomUnique and the x86 dialog.
        super.finish();
        overridePendingTransition(R.anim.mint_fade_out, R.anim.mint_fade_in);
    }

    public void setReminder(boolean showVideo, String message) {
        // showVideo hides the cover and the reminder; otherwise only the text is updated, and both
        // views keep their current visibility.
        if (showVideo) {
            mWaitImageView.setVisibility(View.GONE);
            mWaitTextView.setVisibility(View.GONE);
        } else {
            mWaitTextView.setText(message);
        }
    }

}
