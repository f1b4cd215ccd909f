/*
 * Runs the chat and control layer of a live room for both the anchor and viewers. It owns a set of
 * feature components, each built with this fragment, and gives them fragment state through the
 * activityCallback adapter and the component getters. initListener sets up the bottom bar by role
 * and initialises the components; loadData2 later wires the socket processor and the PK component
 * to the same views and to this fragment. Share, bind-phone and PK events arrive through
 * onEventMainThread and are routed to the share popup, the gift popup or a component. Popups
 * opened here are kept in fields so that question mode, input hiding and onDestroy can dismiss
 * them.
 */
package com.netease.mint.platform.mvp.audience;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.im.activity.UserMessageDialogFragment;
import com.netease.mint.im.view.MessageIndicatorView;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.activity.LivePlayerBaseActivity;
import com.netease.mint.platform.control.GiftAdvanceComponent;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.control.component.ActivityCallback;
import com.netease.mint.platform.control.component.ActivityComponent;
import com.netease.mint.platform.control.component.AnchorNoviceTaskComponent;
import com.netease.mint.platform.control.component.FunctionComponent;
import com.netease.mint.platform.control.component.GiftTimingComponent;
import com.netease.mint.platform.control.component.RushRedPacketComponent;
import com.netease.mint.platform.control.component.ScreenShotComponent;
import com.netease.mint.platform.control.component.TaskComponent;
import com.netease.mint.platform.control.component.UserCardComponent;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.PKInfoBean;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoBean;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoPackBean;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.GiftListBean;
import com.netease.mint.platform.data.bean.liveroombean.response.MsgShareResponse;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.SnapShotEvent;
import com.netease.mint.platform.manager.ScreenShotListenManager;
import com.netease.mint.platform.mvp.audience.guide.LiveRoomGuideManager;
import com.netease.mint.platform.mvp.baselivefragment.AnchorMediaOperator;
import com.netease.mint.platform.mvp.baselivefragment.LiveRoomBaseFragment;
import com.netease.mint.platform.mvp.chatarea.PublicChatMsgProcessor;
import com.netease.mint.platform.mvp.pk.PKComponent;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.socketdata.business.FollowAnchorData;
import com.netease.mint.platform.nim.socketdata.business.PkMatchUpData;
import com.netease.mint.platform.player.MintVideoView;
import com.netease.mint.platform.socketbusiness.SocketMessageProcessor;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.EditTextUtil;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.platform.view.SwitchView;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.SoftKeyUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.tools.base.BaseCallBack;

import java.lang.ref.WeakReference;

/**
 * Expects to be a child of LiveRoomFragment inside a LivePlayerBaseActivity, since several
 * callbacks cast getParentFragment() and getActivity() to those types.
 */
public class LiveChatRoomFragment extends LiveRoomBaseFragment {

    /**
     * 上行红包动画-发直播间红包后隐藏
     */
    public final static String HIDE_UP_PACKET_ANIMATION_WHEN_SEND_PACKET = "hide_up_packet_animation_when_send_packet";
    private static final String TAG = "LiveChatRoomFragment";
    /**
     * Set while a share-info request is in flight, so repeated share taps don't start a second
     * request; cleared in both the success and error callbacks of getShareInfo.
     */
    private boolean isLoadingShard = false;
    /**
     * Components are created at field initialisation with this fragment, so they exist before any
     * view is built and get their views later in initListener. The exception is PKComponent, which
     * is built without the fragment and receives it in loadData2 through setPkparameters.
     */
    public FunctionComponent mFunctionComponent = new FunctionComponent(this);

    public TaskComponent mTaskComponent = new TaskComponent(this);

    public GiftTimingComponent mGiftTimingComponent = new GiftTimingComponent(this);
    /**
     * 活动
     */
    public ActivityComponent mActivityComponent = new ActivityComponent(this);
    /**
     * 主播任务
     */
    public AnchorNoviceTaskComponent mAnchorNoviceTaskComponent = new AnchorNoviceTaskComponent(this);

    /**
     * PK
     */
    public PKComponent mPkComponent = new PKComponent();

    public UserCardComponent mUserCardComponent = new UserCardComponent(this);

    /**
     * 抢红包模块
     */
    public RushRedPacketComponent mRushRedPacketComponent = new RushRedPacketComponent(this);

    /**
     * 截屏模块
     */
    public ScreenShotComponent mScreenShotComponent = new ScreenShotComponent(this);

    /**
     * Held weakly, so this fragment does not keep the callback from being garbage collected.
     */
    public WeakReference<LiveRoomBaseFragmentCallback> liveRoomBaseFragmentCallbackWeakReference;

    public void setLiveRoomBaseFragmentCallbackWeakReference(WeakReference<LiveRoomBaseFragmentCallback> liveRoomBaseFragmentCallbackWeakReference) {
        this.liveRoomBaseFragmentCallbackWeakReference = liveRoomBaseFragmentCallbackWeakReference;
    }

    public WeakReference<LiveRoomBaseFragmentCallback> getLiveRoomBaseFragmentCallbackWeakReference() {
        return liveRoomBaseFragmentCallbackWeakReference;
    }

    /**
     * Each getter returns the instance owned by this fragment, so components can reach each other,
     * and the base class's chat and socket processors, through the fragment.
     */
    @Override
    public FunctionComponent getFunctionComponent() {
        return mFunctionComponent;
    }

    @Override
    public TaskComponent getTaskComponent() {
        return mTaskComponent;
    }

    @Override
    public GiftTimingComponent getGiftTimingComponent() {
        return mGiftTimingComponent;
    }

    @Override
    public ActivityComponent getActivityComponent() {
        return mActivityComponent;
    }

    @Override
    public AnchorNoviceTaskComponent getAnchorNoviceTaskComponent() {
        return mAnchorNoviceTaskComponent;
    }

    @Override
    public PKComponent getPkComponent() {
        return mPkComponent;
    }

    @Override
    public PublicChatMsgProcessor getPublicChatMsgProcessor() {
        return chatProcessor;
    }

    @Override
    public ActivityCallback getActivityCallback() {
        return activityCallback;
    }

    @Override
    public UserCardComponent getUserCardComponent() {
        return mUserCardComponent;
    }

    @Override
    public RushRedPacketComponent getRushRedPacketComponent() {
        return mRushRedPacketComponent;
    }

    @Override
    public ScreenShotComponent getScreenShotComponent() {
        return mScreenShotComponent;
    }

    @Override
    public SocketMessageProcessor getSocketMessageProcessor() {
        return socketProcessor;
    }

    /**
     * Adapter handed to components through getActivityCallback. Each method reads the fragment's
     * fields at call time, so values such as isAnchor, liveRoomInfo or isLandScape reflect later
     * changes.
     */
    final ActivityCallback activityCallback = new ActivityCallback() {

        @Override
        public int getRoomId() {
            // Returns 0 when no anchor room has been loaded yet, instead of dereferencing a null
            // anchorRoom.
            return anchorRoom != null ? anchorRoom.getRoomId() : 0;
        }

        @Override
        public FragmentManager getFragmentManager() {
            // Uses the child fragment manager, so dialogs shown through it belong to this fragment
            // rather than to the activity.
            return getChildFragmentManager();
        }

        @Override
        public Context getContext() {
            return LiveChatRoomFragment.this.getContext();
        }

        @Override
        public boolean isAnchor() {
            return isAnchor;
        }

        @Override
        public FragmentActivity getBaseFragmentActivity() {
            return getActivity();
        }

        @Override
        public void releaseKeyBoard() {
            LiveChatRoomFragment.this.releaseKeyBoard();
        }

        @Override
        public boolean validUserInfo() {
            return checkLoginByChannel();
        }

        @Override
        public void atUserForChatRoom(User user) {
            insertAtUser(user);
        }

        @Override
        public void updateFollowButton(boolean follow,FollowAnchorData followAnchorData) {
            LiveChatRoomFragment.this.updateFollowButton(follow,followAnchorData);
        }

        @Override
        public User getAnchorInfo() {
            return anchorInfo;
        }

        @Override
        public boolean validLogin() {
            return checkLogin();
        }

        @Override
        public LiveRoomInfo getLiveRoomInfo() {
            return liveRoomInfo;
        }

        @Override
        public boolean isTransductive() {
            return isTransductive;
        }

        @Override
        public boolean isAnchorShot() {
            // True only for an anchor on the front camera with mirroring off; an anchor on the
            // front camera with mirror on gets false, and a viewer always gets false.
            return !anchorMorePopupWindow.isMirrorOn() && isAnchor && anchorMorePopupWindow.isFrontCamera();
        }

        @Override
        public CustomDraweeView getBgImageView() {
            // Casts the parent fragment to LiveRoomFragment and throws ClassCastException if it is
            // anything else; getVideoView and getTvRoomId below carry the same requirement.
            return ((LiveRoomFragment) getParentFragment()).mbgImageView;
        }

        @Override
        public MintVideoView getVideoView() {
            return ((LiveRoomFragment) getParentFragment()).getVideoView();
        }

        @Override
        public GiftAdvanceComponent getGiftAdvanceComponent() {
            return giftAdvanceComponent;
        }

        @Override
        public View getTvRoomId() {
            return ((LiveRoomFragment) getParentFragment()).tvRoomId;
        }

        @Override
        public boolean isLandScape() {
            return isLandScape;
        }

        @Override
        public boolean isVisibleToUser() {
            // Visibility to the user is taken to be whether the fragment is resumed.
            return isResumed;
        }
    };
    private GiftListBean giftListBean;
    /**
     * Balance value passed to the gift popup each time it opens; starts at -1 and goes back to -1
     * after a recharge triggers a new balance request.
     */
    private long mintMoneyNum = -1;
    /**
     * The gift button's click handler does nothing while this is true.
     */
    boolean sendingGift = false;
    public RelativeLayout pkButtonAbnormalCover;
    private AnchorMorePopupWindow anchorMorePopupWindow;
    private GiftListPopupWindow giftListPopuwindow;
    public TextView pkTvBottom;
    private View shareApp;

    /**
     * 播放器下方礼物图片
     */
    public ImageView sendGiftBottom;
    /**
     * Gift popup from the most recent open; kept so that question mode, hideInputPanel and a
     * failed phone binding can dismiss it.
     */
    private PopupWindow mGiftPopWindow;

    /**
     * Share popup from the last successful getShareInfo; dismissed after a share-page or
     * red-packet share succeeds, by question mode and in onDestroy.
     */
    private PopupWindow mSharePopwin;
    /**
     * Copies of the parent's leave-room and room-id views, taken in onHideKeyboard and passed to
     * the keyboard-hiding check with each touch event.
     */
    private ImageView ivLeaveRoom;
    private TextView tvRoomId;
    private ScreenShotListenManager screenShotListenManager;

    @Override
    protected void initView2(View view) {
        super.initView2(view);
    }

    /**
     * The anchor and viewer branches toggle the same views in opposite ways, so a new
     * role-specific view must be set in both. Component initView calls come after onHideKeyboard,
     * and room-specific loading runs only for an anchor whose liveRoomInfo has a room.
     */
    @Override
    protected void initListener(final View view) {
        super.initListener(view);
        // Both popup helpers are created before any listener below can use them; the gift helper
        // stays until onDestroy sets it to null.
        giftListPopuwindow = new GiftListPopupWindow();
        anchorMorePopupWindow = new AnchorMorePopupWindow();
        final View rlMore = view.findViewById(R.id.rl_more);
        MessageIndicatorView messageIndicatorView = (MessageIndicatorView) view.findViewById(R.id.message_redpoint_home);
        int orientation = getContext().getResources().getConfiguration().orientation;
        // The message red dot is banned from showing when the device is in landscape orientation.
        messageIndicatorView.setBanShow(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        //右侧菜单
        final ImageView ivMore = (ImageView) view.findViewById(R.id.iv_more);
        //截屏分享
        ImageView imageScreenShot = (ImageView) view.findViewById(R.id.ic_screen_capture);
        //红包
        ImageView imRedPacket = (ImageView) view.findViewById(R.id.ic_redpacket);
        //播放器下方分享
        shareApp = view.findViewById(R.id.share_live);
        //PK
        pkTvBottom = (TextView) view.findViewById(R.id.iv_pk_icon);
        //PK按钮的盖层
        pkButtonAbnormalCover = (RelativeLayout) contentView.findViewById(R.id.rl_cover_in_match_pk_button);
        //控制礼物弹窗
        sendGiftBottom = (ImageView) view.findViewById(R.id.sendgift_bottom);

        // Anchor: show PK, the more menu and announcement controls, and hide private chat and the
        // gift button. The screen-shot icon is removed first, so the red packet's index is read
        // after the removal, and is then inserted at that index. Children [shot, a, packet] become
        // [a, packet], the index is 1, and the result is [a, shot, packet], with the shot just
        // left of the red packet.
        if (isAnchor) {
            pkTvBottom.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.VISIBLE);
            rlMore.setVisibility(View.VISIBLE);
            privateChatLayout.setVisibility(View.GONE);
            sendGiftBottom.setVisibility(View.GONE);

            //更多列表
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap rebuilds the more popup with the current announcement switch state
                    // and giftAdvanceComponent; the callback swaps the arrow background between
                    // the open and closed selectors.
                    AnchorMediaOperator.moreAnchor();
                    anchorMorePopupWindow.giftAdvanceComponent = giftAdvanceComponent;
                    anchorMorePopupWindow.initMorePopWindow(getActivity(), anchorInfo, ivMore, isTransductive, announcementSwitch.isOpened(), new BaseCallBack<Boolean>() {
                        @Override
                        public void callBack(Boolean isShow) {
                            if (isShow) {
                                ivMore.setBackgroundResource(R.drawable.mint_iv_more_down_selector);
                            } else {
                                ivMore.setBackgroundResource(R.drawable.mint_iv_more_selector);
                            }
                        }
                    });
                }
            });
            anchorMorePopupWindow.setOnShareListener(new BaseCallBack<View>() {
                @Override
                public void callBack(View view) {
                    shareHandle();
                }
            });

            // Announcement text is limited to 20 characters.
            EditTextUtil.limitTextLength(anchorInfoEdit, 20);
            // The listener flips the switch itself, then mirrors the new state in the hint
            // visibility and in whether the announcement text is enabled.
            announcementSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView view) {
                    announcementSwitch.toggleSwitch(true);
                    ToastUtil.showToast(R.string.mint_live_announcement_open_toast);
                    announcementHint.setVisibility(View.VISIBLE);
                    announcementText.setEnabled(true);
                }

                @Override
                public void toggleToOff(SwitchView view) {
                    announcementSwitch.toggleSwitch(false);
                    ToastUtil.showToast(R.string.mint_live_announcement_close_toast);
                    announcementHint.setVisibility(View.GONE);
                    announcementText.setEnabled(false);
                }
            });
            //公告发布
            announcementPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the switch is off, publishing also turns it on and closes the keyboard;
                    // when it is already on, only the success toast is shown.
                    if (announcementSwitch.isOpened()) {
                        ToastUtil.showToast("发布成功");
                    } else {
                        announcementSwitch.toggleSwitch(true);
                        ToastUtil.showToast("发布成功并已开启直播公告");
                        SoftKeyUtil.hideSoftKey(anchorInfoEdit);
                    }


                }
            });
            anchorMorePopupWindow.setOnAnnounClickListener(new BaseCallBack<View>() {
                @Override
                public void callBack(View view) {
                    // Replaces the bottom bar with the announcement editor. The chat input drops
                    // its focus first, and the announcement field takes focus 100 ms later.
                    announcementContainer.setVisibility(View.VISIBLE);
                    bottomBarView.setVisibility(View.GONE);
                    chatInputEditText.clearFocus();
                    chatInputEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtil.setEditTextGetFocus(anchorInfoEdit);
                        }
                    }, 100);
                }
            });
            //添加分享在红包的左边
            ((LinearLayout) inputContainer).removeView(imageScreenShot);
            ((LinearLayout) inputContainer).addView(imageScreenShot, ((LinearLayout) inputContainer).indexOfChild(imRedPacket));
            shareApp.setVisibility(View.GONE);
        } else {
            // Viewer: hide the anchor-only controls and show the gift, share and private chat
            // entries.
            pkTvBottom.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
            rlMore.setVisibility(View.GONE);
            sendGiftBottom.setVisibility(View.VISIBLE);
            shareApp.setVisibility(View.VISIBLE);

            privateChatLayout.setVisibility(View.VISIBLE);
        }
        //PK的点击事件
        pkTvBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the send-red-packet dialog's keyboard before the PK popup opens.
                getRushRedPacketComponent().hideSendRedPacketDialogSoftKey();
                mPkComponent.startPKPopupWindow();
            }
        });

        //私信页面
        privateChatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a login, shows a prompt and opens the login page. Otherwise the guide
                // manager is told a message dialog is showing, and the flag is cleared when the
                // dialog dismisses.
                if (!MintSDKLoginHelper.isLogin()) {
                    ToastUtil.showToast(getString(R.string.mint_need_login_tips));
                    MintSDKLoginHelper.goToLogin(getActivity(), null);
                } else {
                    LiveRoomGuideManager.getInstance().setUserMessageDialogShowed(true);
                    UserMessageDialogFragment.showUserMessageDialog(getFragmentManager(), anchorInfo, new BaseDialogFragment.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            LiveRoomGuideManager.getInstance().setUserMessageDialogShowed(false);
                        }
                    });
                }
            }
        });
        //礼物点击
        sendGiftBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Gates run in order: not already sending, logged in by the channel check, phone
                // bound. Only then is the button made unclickable and the popup shown with the
                // room, the anchor, the stored balance and the button itself. The opened popup is
                // saved in mGiftPopWindow.
                if (!sendingGift) {
                    boolean isLoging = checkLoginByChannel();
                    if (!isLoging) {
                        sendGiftBottom.setBackgroundResource(R.drawable.mint_live_room_icon_gift_selector);
                    } else {
                        if (!MintSDKUserInfoManager.getInstance().validBindPhone()) {
                            ToastUtil.showToast(getString(R.string.mint_need_bind_phone_tips));
                            MintSDKLoginHelper.goToBindPhoneNum(getActivity(), null);
                        } else {
                            sendGiftBottom.setClickable(false);
                            giftListPopuwindow.showGiftPopuwindow(getActivity(), view, anchorRoom, anchorInfo, chatProcessor, mintMoneyNum, sendGiftBottom, giftAnimation,giftAdvanceComponent,isAnchor);
                            sendGiftBottom.setBackgroundResource(R.drawable.mint_live_room_icon_gift_selector);
                            mGiftPopWindow = giftListPopuwindow.getmGiftListPopupWindow();
                        }

                    }
                }
            }
        });


        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHandle();
            }
        });

        // The screen-shot and red-packet components bind to the root view. onHideKeyboard runs
        // between them and needs the parent LiveRoomFragment's views and a LivePlayerBaseActivity
        // host.
        mScreenShotComponent.initView(view);

        onHideKeyboard();
        getRushRedPacketComponent().initView(view);

        noviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the newcomer list for the current mRoomId with both flags false.
                showFreshList(mRoomId, false, false);
            }
        });
        // The gift timing view gets its back reference to this fragment before its component is
        // initialised.
        mGiftTimingView.mLiveChatRoomFragment = this;
        mGiftTimingComponent.initView();

        mTaskComponent.initView(view);
        mActivityComponent.initView(view);
        mAnchorNoviceTaskComponent.initView(view);
        mFunctionComponent.initView();
        // Only the anchor loads functions and activities here, using the room id from
        // liveRoomInfo, which also becomes mRoomId; viewers load them later in
        // onAudienceInfoReady. The novice task request is skipped in landscape.
        if (isAnchor && liveRoomInfo != null && liveRoomInfo.getRoom() != null && mFunctionComponent != null) {
            mRoomId = liveRoomInfo.getRoom().getRoomId();
            mFunctionComponent.loadFunction(mRoomId);
            mActivityComponent.loadFunctionActivity(mRoomId);
            if (!UIUtil.isLandscape(getContext())) {
                mAnchorNoviceTaskComponent.requestNoviceTaskInfo(mRoomId);
            }
        }
    }

    /**
     * Used by both the share button and the anchor's more-menu share item. Double clicks are
     * ignored, the type sent to getShareInfo is 1 for an anchor and 2 for a viewer, and nothing is
     * requested while anchorRoom is null.
     */
    private void shareHandle() {
        if (!NoDoubleClickUtil.isDoubleClick()) {
            AnchorMediaOperator.shareAnchor();
            if (anchorRoom != null) {
                if (isAnchor) {
                    HaboTracker.onEvent("直播中", "主播行为", "分享");
                    getShareInfo(anchorRoom.getRoomId(), 1);
                } else {
                    HaboTracker.onEvent("观众进入直播间", "用户行为", "分享");
                    getShareInfo(anchorRoom.getRoomId(), 2);
                }
            }
        }
    }

    /**
     * Registers a touch hook on the host activity that can close the soft keyboard of the chat
     * input or of the announcement field. The cast to LivePlayerBaseActivity requires that host,
     * and the leave-room and room-id views are read from the parent only when it is a
     * LiveRoomFragment.
     */
    private void onHideKeyboard() {
        if (getParentFragment() instanceof LiveRoomFragment) {
            final LiveRoomFragment liveRoomFragment = (LiveRoomFragment) getParentFragment();
            ivLeaveRoom = liveRoomFragment.ivLeaveRoom;
            tvRoomId = liveRoomFragment.tvRoomId;
        }

        // The input manager is looked up once and captured by the hook.
        final InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        LivePlayerBaseActivity.OnHideKeyboardListener onHideKeyboardListener = new LivePlayerBaseActivity.OnHideKeyboardListener() {


            @Override
            public boolean hideKeyboard(MotionEvent ev) {
                boolean hide = false;
                // The chat input is checked first, and the announcement field only when the chat
                // branch does not apply. A field is closed only when it is the active input and
                // SoftKeyUtil.isShouldHideKeyboard returns true for the gift entry, leave-room and
                // room-id views with this event. The root view takes focus before the keyboard is
                // hidden, and the hook returns true only when it hid one.
                if (inputMethodManager.isActive(chatInputEditText)
                        && SoftKeyUtil.isShouldHideKeyboard(giftEntryView, ev)
                        && SoftKeyUtil.isShouldHideKeyboard(ivLeaveRoom, ev)
                        && SoftKeyUtil.isShouldHideKeyboard(tvRoomId, ev)) {
                    if (getView() != null) {
                        getView().requestFocus();
                    }
                    SoftKeyUtil.hideSoftKey(chatInputEditText);

                    hide = true;
                } else if (inputMethodManager.isActive(anchorInfoEdit)
                        && SoftKeyUtil.isShouldHideKeyboard(giftEntryView, ev)
                        && SoftKeyUtil.isShouldHideKeyboard(ivLeaveRoom, ev)
                        && SoftKeyUtil.isShouldHideKeyboard(tvRoomId, ev)) {
                    if (getView() != null) {
                        getView().requestFocus();
                    }
                    SoftKeyUtil.hideSoftKey(anchorInfoEdit);

                    hide = true;
                }

                return hide;
            }

        };
        ((LivePlayerBaseActivity) getActivity()).setOnHideKeyboardListener(onHideKeyboardListener);

    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Socket wiring runs after the base class has loaded its data, and the PK component receives
     * this fragment only at this point.
     */
    @Override
    protected void loadData2() {
        super.loadData2();

        setSocketProcessorParameters();
        //设置PK Parameters
        mPkComponent.setPkparameters(this);
    }

    /**
     * Gives the socket processor the views and handlers for each kind of room message: gifts, chat
     * and danmu, level-ups, PK, global messages, anchor notices and exit, contribution, user list,
     * task, function, activity and novice updates, and live questions. Most handlers are this
     * fragment itself; isAnchor is passed along for exit and notification handling.
     */
    private void setSocketProcessorParameters() {
        //初始化各个参数
        socketProcessor.setMsgOnlineGift(primaryGiftSurfaceView, dsvGiftOnLive);
        socketProcessor.setAnchorExit(isAnchor, this);
        socketProcessor.setContributionChange(this);

        socketProcessor.setLiveUserList(this);
        socketProcessor.setFunctionUpdate(this);
        socketProcessor.setSingleNoviceTask(this);
        socketProcessor.setActivityDataUpdate(this);
        socketProcessor.setTaskUpdate(flTaskStatus);
        socketProcessor.setChatMessage(chatProcessor, danmuAllMessage, danmuView, this);
        socketProcessor.setMsgGift(chatProcessor, giftAnimation, giftAdvanceComponent);
        socketProcessor.setAnchorWarning(this);
        socketProcessor.setAnchorNotifyInterface(isAnchor, anchorLayout);
        socketProcessor.setMsgLevelUp(chatProcessor, upLevelView);
        socketProcessor.setPkUpdate(chatProcessor, this);
        socketProcessor.setMsgGlobal(chatProcessor);
        socketProcessor.setStopService(this);
        socketProcessor.setLiveFreshList(noviceNumText);
        socketProcessor.setHQAnswerQuestion(this);

    }

    /**
     * Does nothing when no suspension ball exists.
     */
    public void hideSuspensionView() {
        if(suspensionBall!=null) {
            suspensionBall.hideSuspension();
        }
    }

    /**
     * Clears the screen for a question: red-packet dialogs and the keyboard are dismissed, and the
     * share and gift popups are closed only if they exist and are showing.
     */
    @Override
    public void setQuestionHideOtherView() {
        getRushRedPacketComponent().dismissRushRedPacketDialog();
        releaseKeyBoard();
        getRushRedPacketComponent().dismissSendRedPacketDialog();
        if (mSharePopwin != null && mSharePopwin.isShowing()) {
            mSharePopwin.dismiss();
        }
        if (mGiftPopWindow != null && mGiftPopWindow.isShowing()) {
            mGiftPopWindow.dismiss();
        }
    }

    /**
     * Snapshot events go straight to the screen-shot component.
     */
    public void onEventMainThread(SnapShotEvent snapShotEvent) {
        getScreenShotComponent().onEventMainThread(snapShotEvent);
    }

    /**
     * Base handling runs first. Every non-null event then reaches the activity and screen-shot
     * components before the switch handles share, phone-binding and PK actions.
     */
    @Override
    public void onEventMainThread(MsgEvent msgEvent) {
        super.onEventMainThread(msgEvent);
        if (msgEvent == null) {
            return;
        }
        getActivityComponent().onEventMainThread(msgEvent);
        getScreenShotComponent().onEventMainThread(msgEvent);
        switch (msgEvent.getActionType()) {
            //分享事件
            case PREVIEW_SHARE:
                ToastUtil.showToast(msgEvent.getMsg());
                // Success is detected by comparing the message text with the success string. Any
                // other text, or a null anchorRoom, goes to the red-packet failure handler.
                if (getResources().getString(R.string.mint_preview_share_tips_success).equals(msgEvent.getMsg()) && anchorRoom != null) {
                    //判断是否是分享页的分享操作
                    if (ShareUtil.sRequestCode == 0) {
                        // Share-page share: reports it to the server with the interface type
                        // derived from the current share type, then closes the popup if the
                        // activity is still alive.
                        sendShareMsg(anchorRoom.getRoomId(), ShareUtil.getInterfaceType(ShareUtil.currentShareType));
                        if (mSharePopwin != null && getActivity() != null && !getActivity().isFinishing()) {
                            mSharePopwin.dismiss();
                        }
                    } else if (1 == ShareUtil.sRequestCode) { //分享图片
                        sendShareImageMsg(anchorRoom.getRoomId());
                        getScreenShotComponent().dismissImageShareDialog();
                    } else if (9 == ShareUtil.sRequestCode) {//抢红包的分享
                        // Red-packet share: reports it, closes the popup, then lets the red-packet
                        // component confirm. If the activity is gone, the break skips
                        // handShareSuccess. sRequestCode goes back to 0 only when handShareSuccess
                        // returns true; a false result leaves it at 9 for the next share.
                        sendShareMsg(anchorRoom.getRoomId(), ShareUtil.getInterfaceType(ShareUtil.currentShareType));
                        if (mSharePopwin != null) {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                break;
                            }
                            mSharePopwin.dismiss();
                        }
                        boolean isSuccess = getRushRedPacketComponent().handShareSuccess();
                        if (isSuccess) {
                            ShareUtil.sRequestCode = 0;
                        }

                    }
                } else {//分享失败了
                    getRushRedPacketComponent().handShareFail();
                }
                break;
            // The ETag is cleared for both outcomes. On success the balance is requested again; on
            // failure the open gift popup is closed instead.
            case BIND_PHONE_NUMBER_SUCCESS:
                if (giftListPopuwindow != null) {
                    giftListPopuwindow.cleanETag();
                    giftListPopuwindow.getBalance();//触发再次获取balance
                }
                break;
            case BIND_PHONE_NUMBER_FAIL:
                if (giftListPopuwindow != null) {
                    giftListPopuwindow.cleanETag();
                    if (mGiftPopWindow != null) {
                        mGiftPopWindow.dismiss();
                    }
                }
                break;
            // PK actions are forwarded to the PK component, with the whole event passed on when a
            // match starts.
            case PK_START_MATCH:
                //开始PK匹配
                if (mPkComponent != null) {
                    mPkComponent.pkStartMatch(msgEvent);
                }
                break;
            case PK_CANCEL_MATCH:
                //取消PK匹配
                if (mPkComponent != null) {
                    mPkComponent.pkCancelMatch();
                }
                break;
            case PK_REFRESH_DATA:
                //刷新PK数据
                if (mPkComponent != null) {
                    mPkComponent.pkRefreshData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Viewer counterpart of the anchor-only loading in initListener. anchorRoom must be set here,
     * because its room id is read without a null check.
     */
    @Override
    protected void onAudienceInfoReady() {
        if (mFunctionComponent != null) {
            mFunctionComponent.loadFunction(anchorRoom.getRoomId());
        }
        mActivityComponent.loadFunctionActivity(anchorRoom.getRoomId());
    }

    /**
     * Base handling runs first, then the PK component receives the same match data.
     */
    @Override
    public void updateMatchData(PkMatchUpData pkMatchUpData) {
        super.updateMatchData(pkMatchUpData);
        if (mPkComponent != null) {
            mPkComponent.updateMatchData(pkMatchUpData);
        }
    }

    /**
     * Fetches share info and shows the share popup anchored to the content view. While a request
     * is pending, further calls return at once. A reply is used only with code 200 and a live
     * activity; other codes and errors show the same failure toast.
     */
    public void getShareInfo(final int roomId, final int type) {
        if (isLoadingShard) {
            return;
        }
        isLoadingShard = true;
        NetRequestUtil.shareLive(roomId, type, new IJsonObjectParse<ShareInfoPackBean>() {
            @Override
            public void parseObject(ShareInfoPackBean shareInfoBean) {
                isLoadingShard = false;
                if (shareInfoBean.getCode() == 200) {
                    if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                        return;
                    }
                    ShareInfoBean shareInfo = shareInfoBean.getShareInfo();
                    if (shareInfo != null) {
                        // Tags the share as made from inside the live room; when the response has
                        // no share info, the popup is still shown, with null.
                        shareInfo.from = "直播间内";
                    }
                    // The guide manager is told the share popup is showing, and the flag is
                    // cleared again by the dismiss listener below.
                    LiveRoomGuideManager.getInstance().setSharePopupWindowShowed(true);
                    mSharePopwin = ShareUtil.showShare(getActivity(), getContentView(), shareInfo, 0, new BaseCallBack() {
                        @Override
                        public void callBack(Object object) {
                            if (object != null) {
                                ToastUtil.showToast(object.toString());
                                // A copy-link result, matched by its message text, closes the
                                // popup; other non-null results are only shown as a toast.
                                if (object.toString().equals(getResources().getString(R.string.mint_copy_link_success))) {
                                    mSharePopwin.dismiss();
                                }
                            }
                        }
                    });
                    mSharePopwin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            LiveRoomGuideManager.getInstance().setSharePopupWindowShowed(false);
                        }
                    });
                } else {
                    ToastUtil.showToast(getActivity(), "分享信息获取失败");
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                isLoadingShard = false;
                ToastUtil.showToast(getActivity(), "分享信息获取失败");
            }
        });
    }

    /**
     * Reports a completed share to the server, with the type sent as its decimal string (3 becomes
     * "3"). The reply and any error are not acted on.
     */
    public void sendShareMsg(int roomId, int type) {
        NetRequestUtil.sendShareMsg(roomId, "" + type, new IJsonObjectParse<MsgShareResponse>() {
            @Override
            public void parseObject(MsgShareResponse shareInfoBean) {
                if (shareInfoBean.getCode() == 200) {
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
            }
        });
    }

    /**
     * Reports an image share for the room; the reply and any error are not acted on.
     */
    public void sendShareImageMsg(int roomId) {
        NetRequestUtil.sendShareImageMsg(roomId, new IJsonObjectParse<MsgShareResponse>() {
            @Override
            public void parseObject(MsgShareResponse shareInfoBean) {
                if (shareInfoBean.getCode() == 200) {
                }
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });
    }


    protected void insertAtUser(User user) {
        if (giftListPopuwindow != null && giftListPopuwindow.getmGiftListPopupWindow() != null) {
            giftListPopuwindow.getmGiftListPopupWindow().dismiss();
        }
        if (rankWindow != null) {
            rankWindow.dismiss();
        }
        if (taskListPopupWindow != null) {
            taskListPopupWindow.dismiss();
        }
        if (guardListDialog != null) {
            guardListDialog.dismiss();
        }
        getRushRedPacketComponent().dismissRedPacketLuckDialog();

        giftEntryView.setVisibility(View.VISIBLE);
        inputContainer.setVisibility(View.GONE);
        chatInputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.setEditTextGetFocus(chatInputEditText);
            }
        }, 100);
        Editable oldText = chatInputEditText.getText();
        String newText = oldText.toString();
        //重新编辑到输入框
        if (newText.length() + messageBuffer.length() + user.getNick().length() > 40) {
            ToastUtil.showToast("输入字符不能超过40字");
        } else {
            messageBuffer.append("@").append(user.getNick()).append(" ");
            newText += messageBuffer.toString();
            chatInputEditText.setText(newText);
            chatInputEditText.setSelection(chatInputEditText.length());
            // Emptied after each insert, so the next mention starts from an empty buffer.
            messageBuffer.setLength(0);
        }
    }

    /**
     * Only dismisses the gift popup, and only while the activity is alive and the popup is
     * showing.
     */
    @Override
    protected void hideInputPanel() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mGiftPopWindow != null && mGiftPopWindow.isShowing()) {
                mGiftPopWindow.dismiss();
            }
        }
    }

    /**
     * Restores the gift button background; the balance reload below runs only when the gift popup
     * has a money view.
     */
    @Override
    protected void onRechargeFinished(String result) {
        super.onRechargeFinished(result);
        if (sendGiftBottom != null) {
            sendGiftBottom.setBackgroundResource(R.drawable.mint_live_room_icon_gift_selector);
        }

        // The balance is asked from the server again. mintMoneyNum returns to -1 afterwards.
        if (giftListPopuwindow.getMintMoney() != null) {

            giftListPopuwindow.getBalance();
            mintMoneyNum = -1;
        }
    }

    /**
     * Tells the gift popup that the fragment has stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (giftListPopuwindow != null) {
            giftListPopuwindow.fragmentStop();
        }
    }

    /**
     * Releases the activity and screen-shot components, clears the gift popup's ETag and gift
     * animation, then drops the popup so the null checks elsewhere skip it. It also destroys PK
     * state and dismisses the share popup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivityComponent().release();
        getScreenShotComponent().release();
        if (giftListPopuwindow != null) {
            giftListPopuwindow.cleanETag();
            giftListPopuwindow.releaseGiftAnimation();
            giftListPopuwindow = null;
        }
        if (mPkComponent != null) {
            mPkComponent.destory();
        }
        if (mSharePopwin != null) {
            mSharePopwin.dismiss();
        }
    }

    /**
     * Forwards the PK info to the PK component.
     */
    public void loadPkData(PKInfoBean pk) {
        if (mPkComponent != null) {
            mPkComponent.loadPkData(pk);
        }
    }
}
