/*
 * The fragment shows one live room. When it becomes visible to the user, it adds a video player
 * view and a fresh chat child fragment, then sends an enter-room request for roomId. A good reply
 * starts the pulled stream, joins the chat room and fills the room code label; hiding the fragment
 * tears both down and shows the cover again. Player callbacks become handler messages, which
 * either switch the loading background and waiting text or change the stream url. Broadcast
 * receivers for connectivity, phone state and the Home key, plus EventBus events, pause, start or
 * re-init the player. roomId, streamUrl and mCoverUrl come from newInstance or the setters before
 * visibility triggers entry.
 */
package com.netease.mint.platform.mvp.audience;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.GiftAdvanceComponent;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.data.bean.bussiness.AccountInfoBean;
import com.netease.mint.platform.data.bean.bussiness.AudienceLiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomInfo;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.log.MintSimpleLog;
import com.netease.mint.platform.mvp.audience.guide.LiveRoomChatGuideView;
import com.netease.mint.platform.mvp.audience.guide.LiveRoomGiftGuideView;
import com.netease.mint.platform.mvp.audience.guide.LiveRoomGuideManager;
import com.netease.mint.platform.mvp.hqgame.HQGameCacheManager;
import com.netease.mint.platform.mvp.hqgame.HQTimerManager;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.core.NIMDispatcher;
import com.netease.mint.platform.player.MintVideoView;
import com.netease.mint.platform.player.listener.OnStreamOrientationListener;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.view.clearscreen.CleanScreenHelper;
import com.netease.mint.platform.view.clearscreen.IClearEvent;
import com.netease.mint.platform.view.clearscreen.View.RelativeRootView;
import com.netease.mint.platform.view.surfacedanmu.DanmakuSurfaceView;
import com.netease.mint.tools.DeviceUtil;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.SoftKeyUtil;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import retrofit2.Call;

public class LiveRoomFragment extends BaseFragment implements OnStreamOrientationListener,NELivePlayer.OnCompletionListener,NELivePlayer.OnCurrentSyncTimestampListener,NELivePlayer.OnErrorListener,NELivePlayer.OnInfoListener,NELivePlayer.OnVideoParseErrorListener,Serializable{
    private static final long serialVersionUID = 6523450074368146185L;

    private static final String TAG = "LiveRoomFragment";

    /**
     * These are message codes for handler and the LoadTip IntDef. GONE is the code 0, not the view
     * constant, which is written View.GONE throughout this class. The first three only switch the
     * cover background and waiting text; ChangeStream makes the player change its live stream url.
     */
    public static final int GONE = 0;
    public static final int FIVE_IIP = 1;
    public static final int THIRTY_TIP = 2;
    public static final int ChangeStream = 3;

    /** 视图 */
    private View mView;
    /**
     * Created in initView2 and used only to post the delayed Home-key event. Tips and stream
     * changes go through the separate handler field instead.
     */
    private Handler mHandler;
    public TextView tvRoomId;
    private RelativeRootView mRelativeRootView;
    private FrameLayout liveChatRoomFragmlayout;
    public ImageView ivLeaveRoom;
    private CleanScreenHelper clearScreenHelper;
    private ImageView mSnapShot;

    /** 数据字段 */
    private int roomId = -1;
    public boolean isAnchor; // 是否为主播
    public boolean isTransductive; // 是否为转推模式
    public LiveRoomInfo liveRoomInfo; // 房间信息
    public LiveChatRoomFragment mLiveChatRoomFragment; // 房间内聊天区
    /**
     * Each new LiveChatRoomFragment gets this callback only through a WeakReference, so this field
     * is what keeps the callback reachable. endPlayCall first drops every pending tip and
     * ChangeStream message, so none of them can act on a player that is about to be released. It
     * then posts the removal onto the same handler.
     */
    private LiveRoomBaseFragmentCallback mLiveRoomBaseFragmentCallback = new LiveRoomBaseFragmentCallback() {
        @Override
        public void endPlayCall() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MintVideoView mintVideoView = getVideoView();
                        if(mintVideoView != null){
                            HashMap<String, String> map = new HashMap<>();
                            // mPid is read here before removeVideoView runs, because
                            // removeVideoView sets the static mPid to null.
                            map.put("pid",mPid);
                            MintDataBusController.logCustom("EVENT_USER_ANCHOR_EXIT_REMOVE_VIDEO",map);
                            removeVideoView();
                        }
                    }
                });
            }
        }
    };
    private boolean isVideoPause; // 上一次视频播放是否暂停
    /**
     * Stored here and handed to the chat fragment's function component only after a successful
     * enter reply.
     */
    private boolean isShowFreshList;

    /**
     * Filled from the enter reply's pull url. The EventBus handlers re-init the player from it
     * when the network or the non-wifi prompt allows streaming again.
     */
    private String mBaseUrl; // 直播地址
    /**
     * When this is non-empty, addVideoView starts playing it at once, and the enter reply only
     * switches the url if the server's pull url differs.
     */
    private String streamUrl; //由外面传入的直播地址
    private ImageView mBack0ImageView;
    private ImageView mSDKBack0ImageView;
    private Call<CommonBean> requestCall;
    private TextView mWaitTextView;
    /**
     * handleError sets this when the network is down, and NetworkStateChangeReceiver clears it
     * after it has retried the stream.
     */
    private boolean mIsReConnect;

    //视频直播视图
    public MintVideoView videoView;
    /**
     * Created once and kept across view recreations; onViewCreated registers it and onDestroyView
     * unregisters it.
     */
    protected NetworkStateChangeReceiver networkStateReceiver;
    private View mExitLayout;
    public CustomDraweeView mbgImageView;
    private CustomDraweeView mbgImageView0;
    private String mCoverUrl;
    private GiftAdvanceComponent advance_gift_view;
    public LiveRoomChatGuideView mChatGuideView;
    public LiveRoomGiftGuideView mGiftGuideView;
    private SoftKeyUtil.SoftKeyHideShowListener softKeyHideShowListener;
    private boolean isActive;
    /**
     * This is the delay in milliseconds before a scheduled ChangeStream message fires in
     * handleInfo.
     */
    public static final long delayMillis = 2000L;
    private int mRoomType;
    /**
     * This is the last non-null enter reply, stored even if the page was hidden meanwhile.
     * onDestroyView reads its code and room to decide whether to leave the chat room.
     */
    private AudienceLiveRoomInfo mAudienceLiveRoomInfo;
    private boolean mIsShow;
    /**
     * The field is static, so every instance shares it. Each addVideoView overwrites it, and any
     * instance's removeVideoView clears it.
     */
    public static String mPid;

    public MintVideoView getVideoView() {
        return videoView;
    }

    /**
     * Returns -1 until arguments or a setter supply a room. A Bundle without a "roomId" key yields
     * 0, which audienceEnterLiveRoom rejects with a toast.
     */
    public int getRoomId(){
        return roomId;
    }

    public String getCoverUrl(){
        return mCoverUrl;
    }

    /**
     * The arguments are copied into fields right away as well as stored, so roomId, isAnchor and
     * liveRoomInfo are usable before the fragment is created.
     */
    public static LiveRoomFragment newInstance(Bundle args) {
        LiveRoomFragment liveRoomFragment = new LiveRoomFragment();
        liveRoomFragment.setArguments(args);
        liveRoomFragment.setParamsArguments(args);
        return liveRoomFragment;
    }

    /**
     * Missing keys read as 0, false or null. isAnchor is also written into the
     * LiveRoomGuideManager singleton, which every room shares.
     */
    private void setParamsArguments(Bundle args) {
        if (args != null) {
            roomId = args.getInt("roomId");
            isAnchor = args.getBoolean("isAnchor");
            isTransductive = args.getBoolean("isTransductive");
            liveRoomInfo = (LiveRoomInfo) args.getSerializable("liveRoomInfo");
            mRoomType = args.getInt("extra_liveroom_type");
            LiveRoomGuideManager.getInstance().isAnchor = isAnchor;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        registerHomeReceiver();
        isActive = true;
    }

    /**
     * The receiver is unregistered before super, while getActivity still returns the host activity
     * it was registered with.
     */
    @Override
    public void onDetach() {
        unregisterHomeReceiver();
        super.onDetach();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mint_liveroom_fragment_layout;
    }

    /**
     * This registers the fragment on EventBus, which onDestroyView undoes, and looks up the views
     * that later methods assume are non-null. It wires the back and exit buttons to finish the
     * activity. Anchors see the room code and leave button, while every audience-only layer is
     * hidden.
     */
    @Override
    protected void initView2(View view) {
        super.initView2(view);
        EventBus.getDefault().register(this);
        Logger.d(TAG,"initWindow() called with: view = [" + view + "]");
        mView = view;
        mHandler = new Handler();

        mRelativeRootView = (RelativeRootView) view
                .findViewById(R.id.relativeRootView);
        mbgImageView = (CustomDraweeView) view
                .findViewById(R.id.iv_bg_liveroom_fragment);
        mWaitTextView = (TextView) view
                .findViewById(R.id.mint_tv_reminder_liveroom_fragment);
        tvRoomId = (TextView) view.findViewById(R.id.mint_live_room_roomId);
        ivLeaveRoom = (ImageView) view.findViewById(R.id.leave_liveroom);
        mSnapShot = (ImageView) view.findViewById(R.id.ic_clear_screen_capture);
        mSDKBack0ImageView = (ImageView) view.findViewById(R.id.mint_live_room_sdk_back0_liveroomactivity);
        mBack0ImageView = (ImageView) view.findViewById(R.id.leave0_liveroom_liveroomactivity);

        mSnapShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击截图
                EventBus.getDefault().post(new MsgEvent("",MsgEventType.SNAP_SHOT));
            }
        });
        mBack0ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mSDKBack0ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Exactly one of the two back buttons is shown, chosen by channel type; the anchor branch
        // below then hides both.
        if (ChannelType.MINT_NEWS_SDK == PlatformConfig.getChannelType()) {
            mSDKBack0ImageView.setVisibility(View.VISIBLE);
            mBack0ImageView.setVisibility(View.GONE);
        } else {
            mSDKBack0ImageView.setVisibility(View.GONE);
            mBack0ImageView.setVisibility(View.VISIBLE);
        }
        mbgImageView0 = (CustomDraweeView) view
                .findViewById(R.id.iv0_bg_liveroom_fragment);
        mExitLayout = view.findViewById(R.id.mint_rl_exit_tip);
        mExitLayout.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // For anchors, liveRoomInfo from the arguments must be non-null. A null room gives an
        // empty code after the label text.
        if (isAnchor) {
            String roomIdText = liveRoomInfo.getRoom() == null ? ""
                    : (liveRoomInfo.getRoom().getNiceRoomId() + "");
            tvRoomId.setText(TextUtils.concat(
                    getString(R.string.mint_live_room_code),
                    roomIdText));
            tvRoomId.setVisibility(View.VISIBLE);
            ivLeaveRoom.setVisibility(View.VISIBLE);
            mbgImageView.setVisibility(View.GONE);
            mWaitTextView.setVisibility(View.GONE);
            mbgImageView0.setVisibility(View.GONE);
            mExitLayout.setVisibility(View.GONE);
            mBack0ImageView.setVisibility(View.GONE);
            mSDKBack0ImageView.setVisibility(View.GONE);
        }

        // Both views route to onClick below, which tells them apart by view id.
        ivLeaveRoom.setOnClickListener(this);
        tvRoomId.setOnClickListener(this);

        advance_gift_view = (GiftAdvanceComponent) view.findViewById(R.id.advance_gift_view);
        advance_gift_view.changeOrientation(getResources().getConfiguration());
        advance_gift_view.setIsAnchor(isAnchor);
        mChatGuideView = (LiveRoomChatGuideView) view.findViewById(R.id.v_chat_guide);
        mGiftGuideView = (LiveRoomGiftGuideView) view.findViewById(R.id.v_gift_guide);

        //键盘的显示和隐藏
        softKeyHideShowListener = new SoftKeyUtil.SoftKeyHideShowListener() {
            @Override
            public void softKeyShow(int height) {
                if (UIUtil.isLandscape(getActivity())) {
                    tvRoomId.setVisibility(View.GONE);
                    ivLeaveRoom.setVisibility(View.GONE);
                }
            }

            @Override
            public void softKeyHide() {
                if (UIUtil.isLandscape(getActivity())) {
                    tvRoomId.setVisibility(View.VISIBLE);
                    ivLeaveRoom.setVisibility(View.VISIBLE);
                }
            }
        };
        SoftKeyUtil.IsSoftKeyHide(view,softKeyHideShowListener);
    }

    /**
     * setUserVisibleHint does nothing while mView is null, so a fragment that is already visible
     * when its view is created does its room setup here instead. If the activity is finishing, the
     * inflated view is returned with no setup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view =  super.onCreateView(inflater, container, savedInstanceState);
        mView = view;
        if (getActivity() == null || getActivity().isFinishing()) {
            return view;
        }

        //设置房间背景
        if (mCoverUrl != null) {
            // The cover is loaded into both background images, with the packplay drawable as
            // placeholder.
            String url = parseCoverUrl();
            mbgImageView.loadPicByUrlCenterCrop(url,
                    R.drawable.mint_packplay_background);
            mbgImageView0.loadPicByUrlCenterCrop(url,
                    R.drawable.mint_packplay_background);
        }

        if (getUserVisibleHint()) {
            // 播放器对象已存在则不再重复添加
            if (videoView != null) {
                return view;
            }
            // 添加房间内聊天区
            if (getActivity() != null && !getActivity().isFinishing()) {
                // A new chat fragment gets the same room arguments as this one plus the shared
                // gift component, and it is added with commitAllowingStateLoss.
                liveChatRoomFragmlayout = (FrameLayout) mView.findViewById(R.id.livechatroom_fragmlayout);
                mLiveChatRoomFragment = new LiveChatRoomFragment();

                mLiveChatRoomFragment.setLiveRoomBaseFragmentCallbackWeakReference(new WeakReference<>(mLiveRoomBaseFragmentCallback));
                Bundle liveChatRoomFragmentArgs = new Bundle();
                liveChatRoomFragmentArgs.putBoolean("isAnchor", isAnchor);
                liveChatRoomFragmentArgs.putBoolean("isTransductive", isTransductive);
                liveChatRoomFragmentArgs.putSerializable("liveRoomInfo", liveRoomInfo);
                liveChatRoomFragmentArgs.putInt("extra_liveroom_type",mRoomType);
                mLiveChatRoomFragment.mRoomId = roomId;
                mLiveChatRoomFragment.setArguments(liveChatRoomFragmentArgs);
                mLiveChatRoomFragment.setGiftAdvanceComponent(advance_gift_view);
                mLiveChatRoomFragment.setIsShow(getUserVisibleHint());
                getChildFragmentManager().beginTransaction().add(
                        R.id.livechatroom_fragmlayout, mLiveChatRoomFragment).commitAllowingStateLoss();
                //绑定清屏手势
                bindClearScreen();
            }

            // 添加视频view
            addVideoView();
            // Only the news SDK channel sends the enter request from here, and only after its
            // player is set to pause in the background. Other channels rely on initVideoView or
            // setUserVisibleHint to enter.
            if (ChannelType.MINT_NEWS_SDK == PlatformConfig.getChannelType()) {
                if (videoView != null) {
                    videoView.setPauseInBackground(true);
                }
                audienceEnterLiveRoom(roomId);
            }
        }
        return mView;
    }

    /**
     * Both receivers are registered on every view creation, matching the two unregister calls in
     * onDestroyView. The phone filter uses the highest priority. The clear-screen right edge
     * starts at the screen width, which needs mRelativeRootView from initView2.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // 网络状态改变广播
        if (networkStateReceiver == null) {
            networkStateReceiver = new NetworkStateChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        getActivity().registerReceiver(networkStateReceiver, filter);

        // 注册来电广播
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("android.intent.action.PHONE_STATE");
        filter2.setPriority(Integer.MAX_VALUE);
        getActivity().registerReceiver(mPhoneBroadcastReceiver, filter2);
        setClearScreenWidth(UIUtil.getScreenWidth(getActivity()));
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * This is the show and hide switch for the room. Showing with a view reloads the cover, adds a
     * new player, builds and adds a fresh chat fragment, binds the gestures and enters the room.
     * Hiding runs even with no view and reverses each of those steps.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsShow=isVisibleToUser;
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (isVisibleToUser && mView != null) {
            // This global flag is set again every time any room becomes visible.
            PlatformConfig.isFirstEnter = true;
            // 加载房间背景

            if (mCoverUrl != null) {
                String url = parseCoverUrl();
                mbgImageView.loadPicByUrlCenterCrop(url,
                        R.drawable.mint_packplay_background);
                mbgImageView0.loadPicByUrlCenterCrop(url,
                        R.drawable.mint_packplay_background);
            }

            // 添加视频view
            addVideoView();
            // 添加房间内聊天区
            Logger.i("zx","true");
            if (getActivity() != null && !getActivity().isFinishing()) {
                liveChatRoomFragmlayout = (FrameLayout) mView.findViewById(R.id.livechatroom_fragmlayout);
                mLiveChatRoomFragment = new LiveChatRoomFragment();
                mLiveChatRoomFragment.setLiveRoomBaseFragmentCallbackWeakReference(new WeakReference<>(mLiveRoomBaseFragmentCallback));
                mLiveChatRoomFragment.mRoomId = roomId;
                Bundle args = new Bundle();
                args.putBoolean("isAnchor", isAnchor);
                args.putBoolean("isTransductive", isTransductive);
                args.putSerializable("liveRoomInfo", liveRoomInfo);
                args.putInt("extra_liveroom_type",mRoomType);
                mLiveChatRoomFragment.setArguments(args);
                mLiveChatRoomFragment.setIsShow(getUserVisibleHint());
                mLiveChatRoomFragment.setGiftAdvanceComponent(advance_gift_view);
                advance_gift_view.changeOrientation(getResources().getConfiguration());

                getChildFragmentManager().beginTransaction().add(
                        R.id.livechatroom_fragmlayout, mLiveChatRoomFragment).commitAllowingStateLoss();
                //绑定清屏手势
                bindClearScreen();
            }
            // The enter request goes out after the chat fragment is added, because the success
            // path hands the reply to mLiveChatRoomFragment.
            audienceEnterLiveRoom(roomId);
        } else {
            //不显示(退出该房间)
            // 移除视频view
            removeVideoView();
            // 离开聊天室
            if (mLiveChatRoomFragment != null) {
                // The chat fragment is told the audience is leaving before it is removed from the
                // child fragment manager.
                mLiveChatRoomFragment.audienceLeaveRoom();
            }
            if(mAudienceLiveRoomInfo != null &&mAudienceLiveRoomInfo.getRoom() != null){
                Log.i("zx","isVisibleToUser: false 云信退出直播间");
            }
            Log.i("zx","false");
            // The reference is nulled after the removal, so onClick and setRoomType ignore the
            // chat area until the next show builds a new one.
            if(getActivity() != null && !getActivity().isFinishing() && getChildFragmentManager() != null && getChildFragmentManager().beginTransaction() != null && mLiveChatRoomFragment !=null){
                getChildFragmentManager().beginTransaction().remove(
                        mLiveChatRoomFragment).commitAllowingStateLoss();
                mLiveChatRoomFragment = null;
            }
            //取消清屏手势
            unbindClearScreen();
            // This shows the cover and waiting text and hides the room code, so the page looks
            // like it is loading when it is shown again.
            showBackground();

        }
    }

    /**
     * Only the MINT_APP channel re-reads the screen width for the clear-screen edge on each
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(ChannelType.MINT_APP == PlatformConfig.getChannelType()){
            //重新设置清屏手势的右边界
            setClearScreenWidth(UIUtil.getScreenWidth(getActivity()));
        }
    }

    /**
     * This unregisters the receivers from onViewCreated.
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * each registration must be matched by exactly one call here. Handler messages are removed
     * before super, so no queued tip or ChangeStream runs after the player is released.
     */
    @Override
    public void onDestroyView() {
        // 注销网络状态改变广播
        getActivity().unregisterReceiver(networkStateReceiver);
        //注销电话播报
        getActivity().unregisterReceiver(mPhoneBroadcastReceiver);
        // This decrements a static counter shared through LiveRoomActivity, paired with each
        // destroyed view.
        LiveRoomActivity.videoViewCount--;
        requestCall = null;
        // This must run before mView is nulled, because removeVideoView only detaches the player
        // while mView is still a FrameLayout.
        removeVideoView();
        mView = null;
        if(isAnchor){
            isAnchor = false;
        }
        if (liveRoomInfo != null) {
            liveRoomInfo = null;
        }
        // The chat room is left through NIMClient using the yx room id as a string, unless the
        // stored reply carried code 1015.
        if(mAudienceLiveRoomInfo != null && mAudienceLiveRoomInfo.getRoom() != null){
            if(mAudienceLiveRoomInfo.getCode() != 1015) {
                //返回码为1015时不退出聊天室
                NIMClient.getService(ChatRoomService.class).exitChatRoom(mAudienceLiveRoomInfo.getRoom().getYxRoomId() + "");
                Log.i("zx","onDestroy: 云信退出直播间");
            }
        }
        // This pairs with the register call in initView2.
        EventBus.getDefault().unregister(this);
        streamUrl = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * The leave button releases the keyboard first. Anchors then close the room and the audience
     * leaves it; nothing happens while no chat fragment exists. A tap on the room code copies its
     * digits.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.leave_liveroom) {
            // 离开直播间

            if (mLiveChatRoomFragment != null) {
                mLiveChatRoomFragment.releaseKeyBoard();
                if (isAnchor) {
                    mLiveChatRoomFragment.closeLiveRoom();
                } else {
                    mLiveChatRoomFragment.processAudienceLeaveRoom();
                }
            }
        } else if (view.getId() == R.id.mint_live_room_roomId) {
            // 复制房间号
            copyRoomId(tvRoomId);
        }
    }

    /**
     * The helper is created once, on the first call with a root view, and is reused. Each call
     * binds it again to the current chat container, because a new chat fragment may have replaced
     * the old one. The news SDK channel unbinds instead, which turns the gesture off, and the
     * guide manager is told which mode is active.
     */
    public void bindClearScreen() {
        if (mRelativeRootView != null) {
            if (clearScreenHelper == null) {
                clearScreenHelper = new CleanScreenHelper(PlatformConfig.getAppContext(), mRelativeRootView);
                clearScreenHelper.setIClearEvent(new IClearEvent() {
                    @Override
                    public void onClearEnd() {
                        // The snapshot button is shown only while the screen is cleared, and the
                        // guide manager tracks the cleared state.
                        mSnapShot.setVisibility(View.VISIBLE);
                        if (isAnchor) {
                            HaboTracker.onEvent("直播中", "主播行为", "清屏");
                        } else {
                            HaboTracker.onEvent("观众进入直播间", "用户行为", "清屏");
                        }
                        LiveRoomGuideManager.getInstance().setClearScreenEnd(true);
                    }

                    @Override
                    public void onRecovery() {
                        mSnapShot.setVisibility(View.GONE);
                        if (isAnchor) {
                            HaboTracker.onEvent("直播中", "主播行为", "取消清屏");
                        } else {
                            HaboTracker.onEvent("观众进入直播间", "用户行为", "取消清屏");
                        }
                        LiveRoomGuideManager.getInstance().setClearScreenEnd(false);
                    }

                    @Override
                    public void onScrollReverse() {

                    }
                });
            }

            if (PlatformConfig.getChannelType() == ChannelType.MINT_NEWS_SDK) {
                clearScreenHelper.unbind(liveChatRoomFragmlayout);
                LiveRoomGuideManager.getInstance().isClearScreenMode = false;
            } else {
                clearScreenHelper.bind(liveChatRoomFragmlayout);
                LiveRoomGuideManager.getInstance().isClearScreenMode = true;
                LiveRoomGuideManager.getInstance().setClearScreenEnd(false);
            }
        }


    }

    /**
     * This unbinds the chat container in either channel. It does nothing if bindClearScreen has
     * never created the helper.
     */
    public void unbindClearScreen() {
        if (clearScreenHelper != null) {
            if (PlatformConfig.getChannelType() == ChannelType.MINT_NEWS_SDK) {
                clearScreenHelper.unbind(liveChatRoomFragmlayout);
            } else {
                clearScreenHelper.unbind(liveChatRoomFragmlayout);
            }
        }
    }

    /**
     * mRelativeRootView must already be set by initView2. The width given becomes the x limit on
     * the right side for the gesture.
     */
    public void setClearScreenWidth(int width) {
        mRelativeRootView.setRIGHT_SIDE_X(width);
    }

    /**
     * This only acts when the root view is a FrameLayout. The player is inserted at index 0, so it
     * draws beneath every other child. The pid is the device id followed by the current
     * milliseconds, so a device id "abc" at 123 ms gives "abc123". Without a streamUrl the player
     * waits for the enter reply before it starts.
     */
    public void addVideoView() {
        if (mView instanceof FrameLayout) {
            videoView = new MintVideoView(PlatformConfig.getAppContext());
            videoView.setParentViewCreateTime(System.currentTimeMillis());
            String pid = DeviceUtil.getDeviceId(PlatformConfig.getAppContext()) + System.currentTimeMillis();
            mPid = pid;
            videoView.setParentViewPid(pid);
            MintSimpleLog.d("pid","pid live--"+pid);
            ((FrameLayout) mView).addView(videoView, 0);
            if (!TextUtils.isEmpty(streamUrl)) {//fragment传进来的直播流
                Logger.d("miaokai", "-time1: " + SystemClock.currentThreadTimeMillis());
                videoView.init(this,streamUrl);
                videoView.start();
            }
        }
    }

    /**
     * mPid is cleared even when there is no player. When there is one, it is paused and its
     * resources released before it is detached and dropped.
     */
    public void removeVideoView() {
        mPid = null;
        if (mView instanceof FrameLayout) {
            if (videoView != null) {
                videoView.pause();
                videoView.release_resource();
                ((FrameLayout) mView).removeView(videoView);
                videoView = null;
            }
        }
    }

    /**
     * The value -1 is ignored. The room is switched at once only when a player exists and the page
     * is visible; otherwise the new roomId is used on the next show.
     */
    public void initVideoView(int roomId) {
        if (roomId == -1) {
            return;
        }
        this.roomId = roomId;
        if (videoView != null && getUserVisibleHint()) { // 如果videoView存在，说明用户已经可以看到了，则需要切换视频url
            audienceEnterLiveRoom(roomId);
        }
    }

    /**
     * This also ignores the room already shown. For example, a call with 5 while roomId is 5
     * returns before the cover url is stored.
     */
    public void initVideoView(int roomId,String coverUrl) {
        if (roomId == -1) {
            return;
        }

        if (this.roomId == roomId) {
            //已经进入该房间
            return;
        }

        this.roomId = roomId;
        this.mCoverUrl = coverUrl;
        if (videoView != null && getUserVisibleHint()) { // 如果videoView存在，说明用户已经可以看到了，则需要切换视频url
            audienceEnterLiveRoom(roomId);
        }
    }

    /**
     * This acts only when all three views have been looked up.
     */
    public void showBackground() {
        if (mbgImageView != null && mWaitTextView != null && tvRoomId != null) {
            this.mbgImageView.setVisibility(View.VISIBLE);
            this.mWaitTextView.setVisibility(View.VISIBLE);
            this.tvRoomId.setVisibility(View.GONE);
        }
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    /**
     * An existing chat fragment gets the new type directly; one created later reads it from its
     * arguments.
     */
    public void setRoomType(int roomType){
        mRoomType = roomType;
        if(mLiveChatRoomFragment != null){
            mLiveChatRoomFragment.setRoomType(mRoomType);
        }
    }

    public void setShowFreshList(boolean isShowFreshList) {
        this.isShowFreshList = isShowFreshList;
    }

    /**
     * The cover is loaded now only if both images exist; otherwise onCreateView or
     * setUserVisibleHint loads it from mCoverUrl.
     */
    public void setCoverUrl(String coverUrl) {
        this.mCoverUrl = coverUrl;
        if (mCoverUrl != null&&mbgImageView0!=null&&mbgImageView!=null) {
            String url = parseCoverUrl();
            mbgImageView.loadPicByUrlCenterCrop(url,
                    R.drawable.mint_packplay_background);
            mbgImageView0.loadPicByUrlCenterCrop(url,
                    R.drawable.mint_packplay_background);

        }
    }

    /**
     * This enters the room through the server and drives the page from the reply. The guide state
     * is cleared before the request. The reply can arrive after the page was hidden, so visibility
     * is checked again between the steps that touch the player.
     */
    public void audienceEnterLiveRoom(int roomId) {
        if (!getUserVisibleHint()) { // 不可见说明已经不在直播间页面了，不进行直播流刷新
            return;
        }

        if (roomId == 0) {
            //房间号无效，不进房间
            ToastUtil.showToast(R.string.mint_live_room_info_error_tips);
            return;
        }

        LiveRoomGuideManager.getInstance().clearAll();
        requestCall = NetRequestUtil.enterLiveRoom("" + roomId, new IJsonObjectParse<AudienceLiveRoomInfo>() {
            @Override
            public void parseObject(AudienceLiveRoomInfo audienceLiveRoomInfo) {
                // A null reply is ignored completely. A non-null one is stored before the
                // visibility check, so onDestroyView can still exit the chat room.
                if (audienceLiveRoomInfo != null) {
                    mAudienceLiveRoomInfo = audienceLiveRoomInfo;
                    if (!getUserVisibleHint()) {// 不可见说明已经不在直播间页面了，收到回调后不进行直播流刷新
                        return;
                    }

                    // A reply with no anchor user id, no room or room id 0 finishes the activity.
                    if (!validLiveRoomInfo(audienceLiveRoomInfo)) {
                        // 观众请求直播间信息失败，需要直接退出
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        return;
                    }

                    LiveRoomActivity liveRoomActivity = null;
                    if (getActivity() instanceof LiveRoomActivity) {
                        liveRoomActivity = (LiveRoomActivity) getActivity();
                    }

                    if (liveRoomActivity != null) {
                        // The cover from the reply is used only when none was supplied from
                        // outside.
                        if (mCoverUrl == null) {
                            mCoverUrl = audienceLiveRoomInfo.getRoom().getLiveCoverUrl();
                            String url = parseCoverUrl();
                            mbgImageView.loadPicByUrlCenterCrop(url, R.drawable.mint_packplay_background);
                            mbgImageView0.loadPicByUrlCenterCrop(url, R.drawable.mint_packplay_background);
                        }

                        // Any code other than 200, 1011 or 1007 shows the server message in the
                        // exit layout, with both back buttons hidden, and no stream is started.
                        if (audienceLiveRoomInfo.getCode() != 200 &&
                                audienceLiveRoomInfo.getCode() != 1011 &&
                                audienceLiveRoomInfo.getCode() != 1007
                                ) {
                            TextView tv = (TextView) mExitLayout.findViewById(R.id.mint_tv0_reminder_liveroom_fragment);
                            tv.setText(audienceLiveRoomInfo.getMsg());
                            mExitLayout.setVisibility(View.VISIBLE);
                            mBack0ImageView.setVisibility(View.GONE);
                            mSDKBack0ImageView.setVisibility(View.GONE);
                        } else {
                            // An audience member entering a room that is not live is sent to the
                            // exit page, and this activity is finished.
                            Logger.i("LiveRoomFragment===enterLiveRoom：success");
                            // 进入直播间成功
                            if (!audienceLiveRoomInfo.getRoom().isLiving() && !isAnchor) {
                                // 此时房间已经没有在直播中
                                IntentUtil.startUserExitActivity(getActivity(), audienceLiveRoomInfo.getAnchor(), audienceLiveRoomInfo.getRoom());
                                getActivity().finish();
                                return;
                            }

                            if (!getUserVisibleHint()) {// 不可见说明已经不在直播间页面了，收到回调后不进行直播流刷新
                                return;
                            }

                            mbgImageView0.setVisibility(View.GONE);
                            mExitLayout.setVisibility(View.GONE);
                            mBack0ImageView.setVisibility(View.GONE);
                            mSDKBack0ImageView.setVisibility(View.GONE);

                            mBaseUrl = audienceLiveRoomInfo.getPullUrl();
                            // With no outside url, init is skipped on a mobile network when
                            // showToastNonWifi is set. Start is still called, and the
                            // NON_WIFI_START_LIVE_VIDEO or MOBILE_NET_START_PULL_LIVE_STREAM
                            // events can init from mBaseUrl later.
                            if (TextUtils.isEmpty(streamUrl)) {// fragment没有传直播流
                                if (!NetUtils.isMobileNet(getActivity()) || !PlatformConfig.showToastNonWifi) {
                                    videoView.init(LiveRoomFragment.this,mBaseUrl);
                                }
                                videoView.setBufferStrategy(1);

                                if(!getUserVisibleHint()){
                                    return;
                                }
                                videoView.start();
                                if(!getUserVisibleHint()){
                                    return;
                                }
                            } else if (!streamUrl.equals(mBaseUrl)) {// fragment由外界传了video url，而该url与实际不同
                                if(videoView != null) {
                                    videoView.changePlayerStreamUrl(mBaseUrl);
                                }
                                if(!getUserVisibleHint()){
                                    return;
                                }
                                videoView.start();
                                if(!getUserVisibleHint()){
                                    return;
                                }
                            }
                            if (audienceLiveRoomInfo.getAccountInfo() != null) {
                                AccountInfoBean accountInfoBean = audienceLiveRoomInfo.getAccountInfo();
                                HQGameCacheManager.getInstance().setCardNum(accountInfoBean.getCardNum());
                            }

                            // For code 1007, processEnterLiveRoomInfo shows the message and
                            // finishes the activity. Because the code is not 1011, it still leaves
                            // the previous NIM room and enters this one.
                            processEnterLiveRoomInfo(audienceLiveRoomInfo);
                            mLiveChatRoomFragment.setAudienceLiveRoomInfo(audienceLiveRoomInfo);
                            Room room = audienceLiveRoomInfo.getRoom();
                            if (room != null) {
                                if(!BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                                    if(mLiveChatRoomFragment.mFunctionComponent != null) {
                                        mLiveChatRoomFragment.mFunctionComponent.setShowFreshList(isShowFreshList);
                                        mLiveChatRoomFragment.mFunctionComponent.loadFunction(room.getRoomId());
                                    }
                                    mLiveChatRoomFragment.mActivityComponent.loadFunctionActivity(room.getRoomId());
                                }
                                DanmakuSurfaceView danmakuSurfaceView = mLiveChatRoomFragment.dsvGiftOnLive;
                                if (danmakuSurfaceView != null) {
                                    danmakuSurfaceView.roomId = room.getRoomId();
                                }
                            }

                            mLiveChatRoomFragment.updateView();

                            String roomIdText = audienceLiveRoomInfo.getRoom() == null ? ""
                                    : (audienceLiveRoomInfo.getRoom().getNiceRoomId() + "");
                            tvRoomId.setText(TextUtils.concat(
                                    getString(R.string.mint_live_room_code),
                                    roomIdText));
                            tvRoomId.setVisibility(View.VISIBLE);
                            processSDKInfo();
                            // Only a fully handled success clears the call; the other paths leave
                            // it set until onDestroyView.
                            requestCall = null;

                            //显示引导帮助蒙层，包括聊天区和礼物引导
                            LiveRoomGuideManager.getInstance().maybeShowChatOrGiftGuide();
                        }
                    }
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                // Error code -1 is only logged. Any other code shows the message and finishes the
                // activity, unless the message is "success" with code 200.
                if (-1 == errorCode) {
                    Logger.i("msg==" + msg + "；code==" + errorCode);
                } else {
                    Logger.i("LiveRoomFragment===enterLiveRoom：fail");
                    if (!"success".equals(msg) || 200 != errorCode) {
                        ToastUtil.showToast(msg);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * The screen size is converted from px to dp for the image url, so an attached activity is
     * needed.
     */
    private String parseCoverUrl() {
        String url = ImageLoaderUtil.getInstance().parseImageUrl(
                mCoverUrl,
                UIUtil.px2dip(getActivity(), UIUtil.getScreenWidth(getActivity())),
                UIUtil.px2dip(getActivity(), UIUtil.getScreenHeight(getActivity()))
        );
        return url;
    }

    /**
     * 校验直播间信息
     */
    public boolean validLiveRoomInfo(AudienceLiveRoomInfo bean) {
        // For example, a reply whose anchor has a blank user id, or whose room id is 0, returns
        // false.
        if (bean == null
                || bean.getAnchor() == null
                || StringUtil.isBlank(bean.getAnchor().getUserId())
                || bean.getRoom() == null
                || bean.getRoom().getRoomId() == 0) {
            return false;
        }
        return true;
    }

    private void processEnterLiveRoomInfo(AudienceLiveRoomInfo info) {
        // A non-200 code shows a toast and finishes, but does not return, so the branches below
        // still run.
        if (info.getCode() != 200) {
            ToastUtil.showToast(info.getMsg());
            getActivity().finish();
        }

        if (info.getRoom() != null) {
        }

        if (info.getCode() == 1011) {
            // 已被请出直播间
            IntentUtil.startUserExitActivity(getActivity(), info.getAnchor(), info.getRoom());
            getActivity().finish();
        } else {
            // 进入云信聊天室
            NIMDispatcher.getInstance().exitChatRoom(NIMDispatcher.getInstance().lastRoomId);
            // The dispatcher's last room is left before joining, so the dispatcher holds only the
            // room entered most recently.
            NIMDispatcher.getInstance().enterIntoChatRoom(info.getRoom().getYxRoomId() + "", null);
        }
    }

    // 视频流方向变化时，重新布局房间内聊天区视图
    @Override
    public void landscapeStream(int videoW, int videoH) {
        if (mLiveChatRoomFragment != null) {
            mLiveChatRoomFragment.landscapeStream(videoW, videoH);
        }
    }

    // 视频流方向变化时，重新布局房间内聊天区视图
    @Override
    public void notSetTop() {
        if (mLiveChatRoomFragment != null) {
            mLiveChatRoomFragment.notSetTop();
        }
    }

    @Override
    public void onCurrentSyncTimestamp(long curr) {
        Log.i("平台玩法流回调", curr + "");
        HQTimerManager.getInstance().setCurrentRealTime(curr);
    }

    /**
     * EventBus 2 calls this method on the main thread because of its name. The mobile-network and
     * non-wifi events pause the player or re-init it from mBaseUrl. Pause and start requests apply
     * only in the MINT_APP channel. Orientation events reset the clear-screen width, and guides
     * show only while this page is visible.
     */
    public void onEventMainThread(MsgEvent msgEvent){
        Log.i("zx","收到消息");
        if(msgEvent == null){//过滤异常消息
           return;
        }
        switch (msgEvent.getActionType()){
            case VIDEO_RELEASE_END:
                Log.i("zx","播放器释放资源结束");
                break;
            case MOBILE_NET_STOP_PULL_LIVE_STREAM:
                if (videoView != null) {
                    videoView.pause();
                }
                break;
            case MOBILE_NET_START_PULL_LIVE_STREAM:
                if (videoView != null) {
                    videoView.init(this,mBaseUrl);
                    videoView.start();
                }
                break;
            case LIVE_VIDEO_PAUSE:
                if(ChannelType.MINT_APP == PlatformConfig.getChannelType()) {
                    if (videoView != null) {
                        videoView.pause();
                    }
                }
                break;
            case LIVE_VIDEO_START:
                if(ChannelType.MINT_APP == PlatformConfig.getChannelType()) {
                    if (videoView != null) {
                        videoView.start();
                    }
                }
                break;
            case LIVE_LAND:
                // 横屏
                setClearScreenWidth(UIUtil.getScreenWidth(getActivity()));
                break;
            case LIVE_PORTRAIT:
                // 竖屏
                setClearScreenWidth(UIUtil.getScreenWidth(getActivity()));
                break;
            case NON_WIFI_START_LIVE_VIDEO:
                if (videoView != null) {
                    videoView.init(this,mBaseUrl);
                    videoView.start();
                }
                break;
            case SHOW_CHAT_GUIDE:
                if (getUserVisibleHint() && mChatGuideView != null) {
                    mChatGuideView.show();
                }
                break;
            case SHOW_GIFT_GUIDE:
                if (getUserVisibleHint() && mGiftGuideView != null) {
                    mGiftGuideView.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompletion(NELivePlayer neLivePlayer) {
        handleCompletion();
    }

    @Override
    public void onVideoParseError(NELivePlayer neLivePlayer) {
        handleReconnect();
    }

    @Override
    public boolean onError(NELivePlayer neLivePlayer, int what, int extra) {
        // The error's what code decides the tip and the reconnect; extra is not used.
        return handleError(what);
    }

    @Override
    public boolean onInfo(NELivePlayer neLivePlayer, int what, int extra) {
        return handleInfo(what);
    }

    private void handleCompletion() {
        Logger.i(TAG,"handleCompletion() called with: ");
        handleReconnect();
    }

    /**
     * The full cover and waiting text are shown. The stream is changed now if a network exists;
     * otherwise mIsReConnect leaves the retry to NetworkStateChangeReceiver. Returning true
     * reports the error as handled to the player.
     */
    private boolean handleError(int i) {
        Logger.i(TAG,"handleError() called with: i = [" + i + "]");
        sendMessage(THIRTY_TIP);
        if (NetUtils.isNetAvailable()) {
            handleReconnect();
        } else {
            mIsReConnect = true;
        }
        return true;
    }

    /**
     * Completion and parse errors also end here. Without a player, nothing happens.
     */
    private void handleReconnect() {
        if (videoView != null) {
            videoView.changeLiveStreamUrl(true);
        }
    }

    /**
     * Code 701 shows only the waiting text and 702 hides the background and text. Codes 3 and
     * 10002 toggle a delayed ChangeStream: if one is pending it is cancelled, otherwise one is
     * scheduled. For example, 3 at 0 ms schedules a change at 2000 ms, and 10002 at 500 ms cancels
     * it. The result is always false.
     */
    private boolean handleInfo(int i) {
        Logger.i(TAG,"handleInfo() called with: i = [" + i + "]");
        switch (i) {
            case 701:
                sendMessage(FIVE_IIP);
                break;
            case 702:
                sendMessage(GONE);
                break;
            case 3:
                sendMessage(GONE);
                if (handler.hasMessages(ChangeStream)) {
                    handler.removeMessages(ChangeStream);
                } else {
                    handler.sendEmptyMessageDelayed(ChangeStream, delayMillis);
                }
                break;
            case 10002:
                if (handler.hasMessages(ChangeStream)) {
                    handler.removeMessages(ChangeStream);
                } else {
                    handler.sendEmptyMessageDelayed(ChangeStream, delayMillis);
                }
                break;
        }
        return false;
    }

    /**
     * The handler is bound to the looper of the thread that constructs the fragment. Every message
     * is dropped once isBaseFragmentFinish reports the activity as done, and tip messages change
     * views only while this page is visible.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(BaseFragmentActivity.isBaseFragmentFinish(getActivity())){
                return;
            }
            switch (msg.what) {
                case GONE:
                    if (getUserVisibleHint()) {
                        mbgImageView.setVisibility(View.GONE);
                        mWaitTextView.setVisibility(View.GONE);
                    }
                    break;
                case FIVE_IIP:
                    if (getUserVisibleHint()) {
                        mbgImageView.setVisibility(View.GONE);
                        mWaitTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                case THIRTY_TIP:
                    if (getUserVisibleHint()) {
                        mbgImageView.setVisibility(View.VISIBLE);
                        mWaitTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                case ChangeStream:
                    //失败重连
                    if (videoView != null) {
                        videoView.changeLiveStreamUrl();
                    }
                    break;
            }
        }
    };

    /**
     * This has source retention, so it only guides lint checks on these int codes and is not kept
     * in the class file.
     */
    @IntDef({GONE, FIVE_IIP, THIRTY_TIP, ChangeStream})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadTip {
    }

    /**
     * These wrappers let code holding this fragment post, delay or cancel the same tip and
     * ChangeStream messages that the player callbacks use.
     */
    public void sendMessage(int msgType) {
        handler.sendEmptyMessage(msgType);
    }

    public void sendMessageDelayed(int msgType,long delay) {
        handler.sendMessageDelayed(handler.obtainMessage(msgType),delay);
    }

    public void removeMessages(int msgType) {
        handler.removeMessages(msgType);
    }

    private class NetworkStateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This retries only when a connectivity broadcast arrives, the network is up and
            // handleError left mIsReConnect set. On a mobile network with showToastNonWifi set,
            // the flag stays set, so the retry waits for a later wifi broadcast.
            if ((intent != null) && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && NetUtils.isNetAvailable() && mIsReConnect) {
                if (!PlatformConfig.showToastNonWifi || NetUtils.isWifiNet(context)) {
                    if (videoView != null) {
                        videoView.changeLiveStreamUrl();
                    }
                    mIsReConnect = false;
                }
            }

        }
    }

    /**
     * The tracking event is logged on every tap. Only digits are copied, so a label "Code: 12 34"
     * gives "1234", and a fast second tap copies nothing.
     */
    protected void copyRoomId(TextView roomId) {
        if (roomId != null) {
            if (isAnchor) {
                HaboTracker.onEvent("直播中", "主播行为", "复制薄荷号");
            } else {
                HaboTracker.onEvent("观众进入直播间", "用户行为", "复制薄荷号");
            }
            String roomIdStr = roomId.getText().toString();
            if (StringUtil.isNotBlank(roomIdStr)) {
                String strRealRoomId = roomIdStr.replaceAll("[^0-9]", "");
                if (!NoDoubleClickUtil.isFastDoubleClick()) {
                    ViewUtil.copyTextToClip(tvRoomId.getContext(), strRealRoomId, "已复制到剪贴板");
                }
            }
        }
    }

    /**
     * INVISIBLE keeps the leave button's layout space in the SDK channel, while the app channel
     * shows the button.
     */
    private void processSDKInfo() {
        switch (PlatformConfig.getChannelType()) {
            case MINT_APP:
                ivLeaveRoom.setVisibility(View.VISIBLE);
                break;
            case MINT_NEWS_SDK:
                ivLeaveRoom.setVisibility(View.INVISIBLE);

                break;
            default:
                break;
        }
    }

    //注册电话播报，用于接电话时暂停视频播放
    private BroadcastReceiver mPhoneBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A ringing call pauses the player and an idle state starts it again; an off-hook
            // state only logs.
            if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                switch (manager.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        Logger.i("yd","[Broadcast]电话挂断");
                        if (videoView != null) {
                            videoView.pause();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        Logger.i("yd","[Broadcast]电话挂断");
                        if (videoView != null) {
                            videoView.start();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Logger.i("yd","[Broadcast]通话中");
                        break;
                }
            }
        }
    };
    /**
     * The Home key is detected from the close-system-dialogs broadcast with reason "homekey". One
     * second later, the news SDK channel posts a LIVE_HOME event; other channels only clear
     * isActive.
     */
    private BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
        final String reasonKey = "reason";
        final String homeKeyValue = "homekey";//只监听Home键

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    if (reason.equals(homeKeyValue)) {
                            isActive = false;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (ChannelType.MINT_NEWS_SDK == PlatformConfig.getChannelType()) {
                                        EventBus.getDefault().post(new MsgEvent("Home_pressed",MsgEventType.LIVE_HOME));
                                    }
                                }
                            }, 1000);
                    }
                }
            }
        }
    };

    /**
     * This is called from onAttach after super, when getActivity is already set, and undone in
     * onDetach.
     */
    private void registerHomeReceiver() {
        IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getActivity().registerReceiver(homePressReceiver, mHomeFilter);
    }

    /**
     * This is called from onDetach before super, so getActivity still returns the activity the
     * receiver was registered on.
     */
    private void unregisterHomeReceiver(){
        getActivity().unregisterReceiver(homePressReceiver);
    }
}
