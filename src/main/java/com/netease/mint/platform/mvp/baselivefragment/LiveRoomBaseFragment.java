/*
 * Base fragment for the live room overlay, shared by anchor and audience screens: it finds the
 * overlay views, moves them between portrait and landscape, and reacts to the soft keyboard. It
 * also sends chat or danmaku messages, forwards socket and EventBus messages to processors, runs
 * the quiz-game question, answer and result displays, and drives leaving the room. initView2 must
 * run first: it reads the arguments, builds the views and registers with EventBus. initListener
 * then wires clicks and keyboard callbacks, and loadData2 applies the starting orientation.
 * onResume and onPause attach and detach the key and keyboard listeners, and onDestroy releases
 * helpers, processors and the EventBus registration in one pass.
 */
package com.netease.mint.platform.mvp.baselivefragment;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.GiftAdvanceComponent;
import com.netease.mint.platform.control.MintAudioControl;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.FollowCallBackInfo;
import com.netease.mint.platform.data.bean.bussiness.LiveEndRecommend;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.TaskListBean;
import com.netease.mint.platform.data.bean.common.Anchor;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.response.ChatMsgResponse;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.data.event.SocketMsgEvent;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.platform.mvp.LiveRoomRequestUtils;
import com.netease.mint.platform.mvp.audience.LiveRoomActivity;
import com.netease.mint.platform.mvp.audience.LiveRoomFragment;
import com.netease.mint.platform.mvp.audience.guide.LiveRoomGuideManager;
import com.netease.mint.platform.mvp.freshman.FreshListBean;
import com.netease.mint.platform.mvp.freshman.FreshListView;
import com.netease.mint.platform.mvp.guard.GuardListDialogFragment;
import com.netease.mint.platform.mvp.hqgame.HQGameCacheManager;
import com.netease.mint.platform.mvp.hqgame.HQGameHelper;
import com.netease.mint.platform.mvp.hqgame.HQMintConstants;
import com.netease.mint.platform.mvp.hqgame.HQTimerManager;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintBean;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintResultData;
import com.netease.mint.platform.mvp.hqgame.bean.HqQuestionData;
import com.netease.mint.platform.mvp.hqgame.dialogs.HQIWinPrizeDialog;
import com.netease.mint.platform.mvp.hqgame.event.UpdateRevivalNumEvent;
import com.netease.mint.platform.mvp.hqgame.views.HQFinalResultView;
import com.netease.mint.platform.mvp.hqgame.views.HQNobodyWinPrizeView;
import com.netease.mint.platform.mvp.pk.AssistAndPkView;
import com.netease.mint.platform.mvp.task.TaskListPopupWindow;
import com.netease.mint.platform.mvp.task.status.TaskStatusView;
import com.netease.mint.platform.mvp.view.SuspensionBallView;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.core.NIMDispatcher;
import com.netease.mint.platform.nim.socketdata.business.AnchorExitData;
import com.netease.mint.platform.nim.socketdata.business.MsgLevelUpData;
import com.netease.mint.platform.nim.socketdata.business.MsgManageData;
import com.netease.mint.platform.nim.socketdata.business.PkMatchUpData;
import com.netease.mint.platform.player.MintVideoView;
import com.netease.mint.platform.player.listener.OnStreamOrientationListener;
import com.netease.mint.platform.socketbusiness.SocketMessageProcessor;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.ui.GiftAnimation;
import com.netease.mint.platform.ui.UpLevelView;
import com.netease.mint.platform.utils.EditTextUtil;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.utils.RoomKeyboardUtil;
import com.netease.mint.platform.view.CustomAlertDialog;
import com.netease.mint.platform.view.GiftTimingView;
import com.netease.mint.platform.view.SwitchView;
import com.netease.mint.platform.view.UserDialogFragment;
import com.netease.mint.platform.view.danmu.MintDanmuView;
import com.netease.mint.platform.view.surfacedanmu.DanmakuSurfaceView;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.SoftKeyUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * 直播间fragment基类，主要用来处理横竖屏切换，键盘和布局的变化
 */
public abstract class LiveRoomBaseFragment extends LiveRoomInfoFragment implements OnStreamOrientationListener {

    public static final long DO_DELAY_TIME = 300L;
    private static final String TAG = "LiveRoomBaseFragment";


    protected RelativeLayout anchorLayout;
    /**
     * pk开始动画
     */
    public RelativeLayout rlMintIconPkStart;
    /**
     * 送礼打赏
     */
    protected DanmakuSurfaceView primaryGiftSurfaceView;

    /**
     * True after setLandscape and false after setPortrait; showFreshList, loadGuardListDialog and
     * dealHQGameStatus read it to choose layouts, so it tracks the last orientation this fragment
     * applied, not the device sensor.
     */
    public boolean isLandScape;

    protected LinearLayout announcementContainer;

    protected EditText anchorInfoEdit;

    protected SwitchView announcementSwitch;

    protected TextView announcementText;

    protected TextView announcementHint;

    protected TextView announcementPublish;

    protected ImageView portOrientationView;

    protected ImageView landOrientationView;

    protected ImageView fullscreenSendButton;

    private ImageView sendMessageIsAnchor;

    private RelativeLayout giftAnimationViewDown;

    protected GiftAnimation giftAnimation;

    protected GiftAdvanceComponent giftAdvanceComponent;

    public AssistAndPkView assistAndPkView;

    protected MintDanmuView danmuView;

    public LottieAnimationView pkSuccessLottieAnimation;

    protected FreshListView freshListView;
    protected LinearLayout noviceLayout;
    /**
     * Comes from the "extra_liveroom_type" argument or from setRoomType; only the value 1 makes
     * the novice list and its counter appear, and only in portrait.
     */
    protected int roomType;

    protected TextView noviceNumText;

    /**
     * Created in initView2 and fed by onEventMainThread(SocketMsgEvent) with messages for the
     * current room only; onDestroy releases it and sets it to null.
     */
    protected SocketMessageProcessor socketProcessor;

    protected UpLevelView upLevelView;

    private Disposable mDoDelayTask;
    protected GuardListDialogFragment guardListDialog;
    /**
     * Built lazily by closeLiveRoom on the first request and reused afterwards, so the confirm
     * dialog's buttons are created only once.
     */
    private CustomAlertDialog mCloseDialog;
    /**
     * Filled lazily by getHQGameHelper and also reassigned inside the quiz flowables; onDestroy
     * hides the game view and sets it to null, so after that getHQGameHelper would build a new
     * helper.
     */
    private HQGameHelper mHQGameHelper;
    protected HQFinalResultView finalResultView;
    protected HQNobodyWinPrizeView nobodyWinPrizeView;

    /**
     * Static, so the value is shared by every instance of this fragment; when false, showing the
     * keyboard does not reveal the send-message bar.
     */
    public static boolean needShowSoftKeyInput = true;
    /**
     * Static flag set by the soft-key listener on show and hide, and cleared in onDestroy so a new
     * room does not start with a stale value.
     */
    public static boolean isShowSoftKey = false;

    public DanmakuSurfaceView dsvGiftOnLive;
    /**
     * 任务状态
     */
    public TaskStatusView flTaskStatus;
    public TaskListPopupWindow taskListPopupWindow;
    /**
     * 动礼倒计时秒表
     */
    public GiftTimingView mGiftTimingView;

    public int mRoomId;
    /**
     * Read once when the fragment is constructed, from the "danmuAllmessage" preference with false
     * as default; later changes to the preference are not seen by this instance.
     */
    protected boolean danmuAllMessage = SharedPreferenceUtils.getInstance().getBoolean("danmuAllmessage", false);

    /**
     * Emptied after each successful send in sendMsg, so it never carries text from one message to
     * the next.
     */
    protected StringBuilder messageBuffer = new StringBuilder();

    /**
     * Set by the danmaku switch; when true, sendMsg sends type 1 and the field is limited to 40
     * characters, otherwise type 0 with an 80-character limit.
     */
    private boolean isDanmu;
    private EditText messageEdit;
    /**
     * Holds the one-shot layout listener installed by setLandscape or setPortrait; the field is
     * needed so the listener can remove itself after the first layout pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener sendMessageListener = null;

    /**
     * Created with the looper of the thread that constructs the fragment; stopPlay uses it to post
     * exitRunnable after the minimum stay.
     */
    Handler handler = new Handler();
    private boolean hasStart = false;
    protected boolean isResumed;
    /**
     * landscapeStream records the stream size here so that loadData2 can apply it again if the
     * stream reported its size before the views were ready.
     */
    protected boolean hasLandscapeStream;
    protected int streamWidth;
    protected int streamHeight;
    /**
     * Passed to RoomKeyboardUtil in registerKeyboardListener as the layout the keyboard should
     * push up.
     */
    private LinearLayout livechatSendMessageLayout; //软键盘向上推的布局
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private long lastContribution;//上次贡献
    private long lastLiveUserListTimeStamp;
    /**
     * Taken at the start of initView2; stopPlay measures against it so that an exit never runs
     * less than one second after the room opened.
     */
    protected long startTime;
    protected SuspensionBallView suspensionBall;
    protected RelativeLayout privateChatLayout;
    protected View bottomOperatorContainer;
    protected View sendMsgContainer;
    protected View sendMsgContainerLayout;
    protected EditText messageContentEdit;
    protected View messageSendView;

    /**
     * The component is released and set to null in onDestroy, so it must be set again for a new
     * view.
     */
    public void setGiftAdvanceComponent(GiftAdvanceComponent component) {
        giftAdvanceComponent = component;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mint_livechatroom_fragment;
    }

    /**
     * 存储当前window
     */
    protected Window window;

    @Override
    protected void initView2(View contentView) {
        // Recorded before the super call so the one-second exit delay in stopPlay counts from the
        // earliest point of view setup.
        startTime = System.currentTimeMillis();
        super.initView2(contentView);
        // The window is captured only if the fragment is attached; setLandscape uses it for
        // anchors, so for anchors this must not stay null.
        if (getActivity() != null) {
            window = getActivity().getWindow();
        }
        socketProcessor = new SocketMessageProcessor();
        // Registration must pair with the unregister in onDestroy; the onEventMainThread methods
        // below are delivered by EventBus on the main thread only after this call.
        EventBus.getDefault().register(this);
        sendMessageIsAnchor = contentView.findViewById(R.id.send_message_isAnchor);
        anchorLayout = contentView.findViewById(R.id.rl_anchor_layout);
        giftAnimationViewDown = contentView.findViewById(R.id.gift_animation_view);
        RelativeLayout giftAnimationViewUp = contentView.findViewById(R.id.gift_animation_view_up);
        // GiftAnimation gets both the lower and upper containers; only the lower one is kept as a
        // field because its bottom margin changes with orientation and keyboard state.
        giftAnimation = new GiftAnimation(giftAnimationViewDown, giftAnimationViewUp, userCardCallBack, getActivity());

        danmuView = contentView.findViewById(R.id.danmu_view);
        rlMintIconPkStart = contentView.findViewById(R.id.rl_mint_icon_pk_start);
        livechatSendMessageLayout = contentView.findViewById(R.id.livechat_send_message_layout);
        bottomOperatorContainer = contentView.findViewById(R.id.mint_live_room_bottom_operator_container);
        sendMsgContainer = contentView.findViewById(R.id.mint_live_room_send_msg_container);
        privateChatLayout = contentView.findViewById(R.id.mint_rl_private_chat);
        sendMsgContainerLayout = contentView.findViewById(R.id.mint_live_room_send_msg_container_ll);
        announcementContainer = contentView.findViewById(R.id.mint_live_room_announcement_container);
        anchorInfoEdit = contentView.findViewById(R.id.mint_live_room_anchor_info_content);
        announcementSwitch = contentView.findViewById(R.id.mint_live_room_announcement_container_switch);
        announcementText = contentView.findViewById(R.id.mint_live_room_announcement_container_tv);
        announcementHint = contentView.findViewById(R.id.mint_live_room_announcement_container_hint);
        announcementPublish = contentView.findViewById(R.id.mint_live_room_announcement_publish);
        messageContentEdit = sendMsgContainer.findViewById(R.id.mint_live_room_message_content);
        messageSendView = sendMsgContainer.findViewById(R.id.mint_live_room_message_send);
        SwitchCompat danmuSetting = sendMsgContainer.findViewById(R.id.danmu_setting);
        suspensionBall = contentView.findViewById(R.id.view_suspension);
        // Starts with the 80-character limit used for normal chat; the danmaku switch below swaps
        // it between 40 and 80.
        EditTextUtil.limitTextLength(messageContentEdit, 80);
        dsvGiftOnLive = contentView.findViewById(R.id.dsv_gift_online);
        noviceLayout = contentView.findViewById(R.id.mint_ll_novice);
        noviceNumText = contentView.findViewById(R.id.mint_tv_novice_num);
        dsvGiftOnLive.initOnClickListener();
        primaryGiftSurfaceView = contentView.findViewById(R.id.dsv_gift_online_primary);
        upLevelView = contentView.findViewById(R.id.mint_uplevel_view);
        upLevelView.initView((ImageView) contentView.findViewById(R.id.mint_iv_bg_uplevel));
        // Tapping the level-up banner opens the user card with source code 16, the same value
        // showMannagerCard passes; the fast-double-click guard stops two cards opening from one
        // double tap.
        upLevelView.setCallBack(new BaseCallBack<MsgLevelUpData>() {
            @Override
            public void callBack(MsgLevelUpData msgLevelUpData) {
                if (!NoDoubleClickUtil.isFastDoubleClick()) {
                    getUserCardComponent().handleUserInfoCard(msgLevelUpData.getMsgRoomId(), msgLevelUpData.getUser(), 16);
                }
            }
        });
        portOrientationView = contentView.findViewById(R.id.iv_change_orientation_port);
        landOrientationView = contentView.findViewById(R.id.iv_change_orientation_land);
        fullscreenSendButton = contentView.findViewById(R.id.send_message_fullscreen);
        pkSuccessLottieAnimation = contentView.findViewById(R.id.pk_success_lottie_animation);
        finalResultView = contentView.findViewById(R.id.hqgame_final_result_view);
        nobodyWinPrizeView = contentView.findViewById(R.id.hqgame_nobody_win_prize_view);

        assistAndPkView = contentView.findViewById(R.id.assist_and_pk);
        // Only the IME send action triggers a send; returning true consumes it so the keyboard
        // does not run its default action, while other actions return false and keep default
        // handling.
        messageContentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enterSend = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMsg();
                    enterSend = true;
                }
                return enterSend;
            }
        });
        // getArguments() must not be null here; the fields isAnchor, isTransductive, liveRoomInfo
        // and roomType are all taken from it, and later steps of this method already depend on
        // isAnchor.
        Bundle args = getArguments();
        isAnchor = args.getBoolean("isAnchor");
        isTransductive = args.getBoolean("isTransductive");
        liveRoomInfo = (LiveRoomInfo) args.getSerializable("liveRoomInfo");
        roomType = args.getInt("extra_liveroom_type");
        // Turning danmaku on truncates existing text and installs a 40-character filter; for
        // example a 55-character draft is cut to its first 40 characters and the cursor is put at
        // the end of the cut text. Turning it off only widens the filter to 80 and keeps the text
        // as it is.
        danmuSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDanmu = true;
                    messageContentEdit.setHint("1薄荷币使用酷炫弹幕");
                    if (EditTextUtil.textLength(messageContentEdit.getText().toString()) > 40) {
                        //截取前40个字符
                        String content = EditTextUtil.subString(messageContentEdit.getText().toString(), 40);
                        messageContentEdit.setText(content);
                        messageContentEdit.setSelection(content.length());
                    }
                    messageContentEdit.setFilters(EditTextUtil.getInputFilter(40));
                } else {
                    isDanmu = false;
                    messageContentEdit.setHint("聊聊天吧");
                    messageContentEdit.setFilters(EditTextUtil.getInputFilter(80));
                }
            }
        });
        // The switch shows the same glyph in both states and only the HTML font color tells on
        // from off.
        danmuSetting.setTextOn(Html.fromHtml("<font color=\"#51dbf2\" size=\"10\">弹</font>"));
        danmuSetting.setTextOff(Html.fromHtml("<font color=\"#cccccc\" size=\"10\">弹</font>"));
        // Anchors never see the switch, so isDanmu stays false and anchor messages always go out
        // as type 0.
        if (isAnchor) {
            danmuSetting.setVisibility(View.GONE);
        }

        flTaskStatus = contentView.findViewById(R.id.rl_task_status);
        mGiftTimingView = contentView.findViewById(R.id.gift_timing_view);
        // The popup reports back with one of two payload types: a TaskListBean updates the task
        // status view and the announcement message, and a ChatMsgResponse updates a chat entry;
        // chat updates are skipped while chatProcessor is null.
        taskListPopupWindow = new TaskListPopupWindow(isAnchor, getActivity(), new BaseCallBack() {
            @Override
            public void callBack(Object data) {
                if (data instanceof TaskListBean) {
                    TaskListBean taskListBean = (TaskListBean) data;
                    flTaskStatus.showTask(taskListBean.getTasking());
                    if (chatProcessor != null) {
                        chatProcessor.updateAnnounceMsgInfo(taskListBean.getEventData().getMsg());
                        flTaskStatus.showTask(taskListBean.getTasking());
                    }
                } else if (data instanceof ChatMsgResponse) {
                    ChatMsgResponse messageOpenTask = (ChatMsgResponse) data;
                    if (chatProcessor != null) {
                        chatProcessor.updateChatMsgInfo(messageOpenTask.getEventData());
                    }
                }
            }
        });
    }

    /**
     * Works only for roomType 1 in portrait, otherwise it hides the novice entry. With
     * isOnlyRequest it only refreshes the counter through getFreshList; otherwise it builds the
     * list dialog once, dismisses it if already showing and shows it again, so a repeat call
     * reopens it rather than stacking two.
     */
    public void showFreshList(int roomId, boolean isFirst, boolean isOnlyRequest) {
        if (roomType == 1 && !isLandScape) {
            noviceLayout.setVisibility(View.VISIBLE);
            if (isOnlyRequest) {
                getFreshList();
            } else {
                if (freshListView == null) {
                    freshListView = new FreshListView();
                    freshListView.setRoomId(roomId);
                    freshListView.setCountListener(new FreshListView.FreshCountListener() {
                        @Override
                        public void onFreshCount(String countStr) {
                            if (noviceNumText != null) {
                                noviceNumText.setText(countStr);
                            }
                        }
                    });
                }

                if (freshListView.isShowing()) {
                    freshListView.dismiss();
                }
                freshListView.show(getActivity().getSupportFragmentManager(), "FreshListView");

                // On the first automatic show the dialog closes itself after 3000 ms unless the
                // user has scrolled it by then.
                if (isFirst) {
                    noviceLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (freshListView != null && !freshListView.isScrolled()) {
                                freshListView.dismiss();
                            }
                        }

                    }, 3000);
                }
            }
        } else {
            noviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The counter is updated only for a successful response with at least one entry, shown as the
     * size followed by "人"; an empty list, a failed response or an error leaves the previous text.
     */
    public void getFreshList() {
        LiveRoomRequestUtils.getLiveRoomFreshList(new IJsonObjectParse<FreshListBean>() {
            @Override
            public void parseObject(FreshListBean bean) {
                if (bean != null && bean.isSuccess() && bean.getFreshList() != null && bean.getFreshList().size() > 0) {
                    if (noviceNumText != null) {
                        noviceNumText.setText(bean.getFreshList().size() + "人");
                    }
                }
            }

            @Override
            public void onError(String errormsg, int errorCode) {
            }
        });
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    @Override
    protected void initListener(View view) {
        super.initListener(view);
        portOrientationView.setOnClickListener(this);
        landOrientationView.setOnClickListener(this);
        initRoomView(view);
        getSuspensionData();
        processSendMsgViewLogic(view);
        // Starting in landscape sets a 10 dp bottom margin on the gift container, the same value
        // setLandscape applies.
        if (UIUtil.isLandscape(getActivity())) {
            ViewUtil.setViewMargin(giftAnimationViewDown, true, 0, 0, 0, 10);
        }
        // Keyboard callbacks reposition the chat list and gifts. On show: landscape sets the chat
        // bottom to 56 dp when the send bar is visible and 98 dp otherwise, portrait to 60 and
        // 102. When the red-packet dialog is open the send bar is hidden and the chat bottom is
        // left unchanged.
        softKeyHideShowListener = new SoftKeyUtil.SoftKeyHideShowListener() {
            @Override
            public void softKeyShow(int keyHeight) {
                isShowSoftKey = true;
                boolean isShowRedpack = getRushRedPacketComponent().isRedDialogShowing();
                if (isShowRedpack) {
                    // Hiding the send bar here makes the later visibility check fail, and the
                    // !isShowRedpack test then skips the bottom change as well.
                    sendMsgContainerLayout.setVisibility(View.GONE);
                }
                if (UIUtil.isLandscape(getActivity())) {
                    ViewUtil.setViewMargin(giftAnimationViewDown, true, 0, 0, 0, 80);
                    if (chatProcessor != null) {
                        if (sendMsgContainerLayout.getVisibility() == View.VISIBLE) {
                            ViewUtil.setBottomDp(chatProcessor.getMessageView().getLayoutParams(), 56);
                        } else if (!isShowRedpack) {
                            ViewUtil.setBottomDp(chatProcessor.getMessageView().getLayoutParams(), 98);
                        }
                    }
                    if (assistAndPkView != null) {
                        // In landscape the assist/PK view is hidden while typing and shown again
                        // in softKeyHide.
                        assistAndPkView.setVisibility(View.GONE);
                    }

                } else {
                    ViewUtil.setViewMargin(giftAnimationViewDown, true, 0, 0, 0, 10);
                    if (chatProcessor != null) {
                        if (sendMsgContainerLayout.getVisibility() == View.VISIBLE) {
                            ViewUtil.setBottomDp(chatProcessor.getMessageView().getLayoutParams(), 60);
                        } else if (!isShowRedpack) {
                            ViewUtil.setBottomDp(chatProcessor.getMessageView().getLayoutParams(), 102);
                        }
                    }
                    // Portrait keeps the bottom operator bar and hides the send container on show;
                    // the keyboard util callback in sendMsgStatusProcess is what switches these
                    // views for the send flow.
                    bottomOperatorContainer.setVisibility(View.VISIBLE);
                    sendMsgContainer.setVisibility(View.GONE);
                }
                if (chatProcessor != null) {
                    chatProcessor.scrollToBottom();
                }
            }

            @Override
            public void softKeyHide() {
                isShowSoftKey = false;
                // On hide, the send bar, operator bar and announcement editor are reset, and any
                // half-typed announcement text is discarded.
                if (bottomOperatorContainer != null && sendMsgContainer != null) {
                    bottomOperatorContainer.setVisibility(View.VISIBLE);
                    sendMsgContainer.setVisibility(View.GONE);
                    sendMsgContainerLayout.setVisibility(View.VISIBLE);
                    announcementContainer.setVisibility(View.GONE);
                    anchorInfoEdit.setText("");
                }

                // The layout changes below are skipped once the activity is finishing or the
                // fragment manager is destroyed, because the keyboard can report hiding during
                // teardown.
                if (getActivity() != null && !getActivity().isFinishing() && !getFragmentManager().isDestroyed()) {
                    if (UIUtil.isLandscape(getActivity())) {
                        // Landscape after hiding: gift margin 20 dp and chat bottom 8 dp;
                        // portrait: chat bottom 60 dp and gift margin 100 dp, matching
                        // setPortrait.
                        ViewUtil.setViewMargin(giftAnimationViewDown, true, 0, 0, 0, 20);
                        if (chatProcessor != null) {
                            ViewUtil.setBottomDp(chatProcessor.getMessageView().getLayoutParams(), 8);
                        }
                        if (assistAndPkView != null) {
                            assistAndPkView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chatProcessor != null) {
                            ViewUtil.setBottomDp(chatProcessor.getMessageView().getLayoutParams(), 60);
                        }
                        ViewUtil.setViewMargin(giftAnimationViewDown, true, 0, 0, 0, 100);
                    }
                    if (chatProcessor != null) {
                        chatProcessor.scrollToBottom();
                    }
                }
            }
        };
        // The listener is attached to the root view here, once per initListener call.
        SoftKeyUtil.IsSoftKeyHide(view, softKeyHideShowListener);
    }

    /**
     * @see SoftKeyUtil#IsSoftKeyHide
     */
    private SoftKeyUtil.SoftKeyHideShowListener softKeyHideShowListener;

    @Override
    protected void initData() {
        super.initData();
    }


    /**
     * Only audiences get the floating ball data; anchors leave it unfilled.
     */
    private void getSuspensionData() {
        if (suspensionBall != null && !isAnchor) {
            suspensionBall.fillData(2);
        }
    }

    /**
     * The data phase first replays a stream size that arrived early, then applies the orientation
     * the activity requested. In portrait the portrait toggle is then set to INVISIBLE after
     * setPortrait, so it starts hidden until a later landscapeStream or notSetTop call shows it.
     */
    @Override
    protected void loadData2() {
        super.loadData2();
        if (isAnchor) {
            updateView();
        }

        if (hasLandscapeStream) {
            landscapeStream(streamWidth, streamHeight);
        }
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setLandscape();
        } else {
            setPortrait();
            portOrientationView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Events are dropped when no room is known yet, for audiences while needRefresh is false (see
     * setIsShow), and when the message belongs to another room id; anchors receive events whatever
     * needRefresh holds.
     */
    public void onEventMainThread(SocketMsgEvent event) {
        if (event == null || anchorRoom == null) {
            return;
        }
        if (!isAnchor && !needRefresh) {
            return;
        }
        if (anchorRoom.getRoomId() == event.getSocketData().getMsgRoomId()) {
            socketProcessor.doSocketMessage(event);
        }
    }


    /**
     * The question is wrapped in a Flowable whose body shows the question and hides other views
     * when it is subscribed. The emitter never emits, and an exception thrown in the body goes to
     * the error consumer, which ignores it.
     */
    public void doQuestion(final HqQuestionData data) {
        HQGameCacheManager.getInstance().setMaxQustionNum(data.getMaxNo());
        Flowable<Object> observable = Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(FlowableEmitter<Object> emitter) throws Exception {
                mHQGameHelper = getHQGameHelper();
                mHQGameHelper.showQuestion(data, data.getRemain());
                setQuestionHideOtherView();
            }
        }, BackpressureStrategy.BUFFER);

        // Anchors subscribe at once; observeOn only affects downstream signals, so the body runs
        // right away on the calling thread.
        if (isAnchor) {
            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        } else {
            // Audiences hand the unsubscribed flowable and the player view to HQTimerManager, so
            // the question shows only if and when that manager subscribes. The parent fragment
            // must be a LiveRoomFragment or the cast throws.
            MintVideoView videoView = ((LiveRoomFragment) getParentFragment()).getVideoView();
            HQTimerManager.getInstance().checkTimeStamp(videoView, data, observable, true);
        }
    }

    /**
     * Same pattern as doQuestion but shows the answer; the anchor's subscription is added to
     * mDisposables.
     */
    public void doAnswer(final HqQuestionData data) {
        Flowable<Object> observable = Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(FlowableEmitter<Object> emitter) throws Exception {
                mHQGameHelper = getHQGameHelper();
                mHQGameHelper.showAnswer(data, data.getRemain());
                setQuestionHideOtherView();
            }
        }, BackpressureStrategy.BUFFER);
        if (isAnchor) {
            mDisposables.add(observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }));
        } else {
            MintVideoView videoView = ((LiveRoomFragment) getParentFragment()).getVideoView();
            HQTimerManager.getInstance().checkTimeStamp(videoView, data, observable, true);
        }
    }

    /**
     * The result body plays a sound when the winner count is nonzero. A count of 0 or less shows
     * the nobody-won view, and a positive count shows either the prize dialog or the final result
     * view with amount and winner count. A null result skips every display, but delayEnd and the
     * status reset always run at the end.
     */
    public void doResult(final HQMintResultData data) {
        Flowable<Object> observable = Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(FlowableEmitter<Object> emitter) throws Exception {
                if (data.getHqMintResult() != null && data.getHqMintResult().getNum() != 0) {
                    MintAudioControl.getInstance().playRawAac(R.raw.mint_result);

                }
                if (data.getHqMintResult() != null && data.getHqMintResult().getNum() <= 0) {
                    nobodyWinPrizeView.setRewardFrom(data.getHqMintResult().getRewardFrom()).show();
                } else if (data.getHqMintResult() != null) {
                    // Elimination is checked only for results sent ahead of time while the player
                    // is still in the normal state. A wrong answer keeps the player in when a
                    // revival was used, showing the current card count; without a revival, or when
                    // the answer is not counted as right, the player is marked out.
                    if (data.isAhead() && HQGameCacheManager.getInstance().getHqMintStatus() == HQMintConstants.HQMINT_STATUS_NORMAL) {
                        HQGameCacheManager.getInstance().setMaxQustionNum(data.getMaxNo());
                        if (data.getHqMintQuestion() != null) {
                            boolean answerError = HQGameCacheManager.getInstance().isAnswerError(data.getHqMintQuestion());
                            if (answerError) {
                                if (HQGameCacheManager.getInstance().isUsedResurgence()) {
                                    mHQGameHelper.setFloatViewReviveNum(HQGameCacheManager.getInstance().getCardNum());
                                } else {
                                    HQGameCacheManager.getInstance().setHqMintStatus(HQMintConstants.HQMINT_STATUS_OUT);
                                }
                            } else if (!HQGameCacheManager.getInstance().isAnswerRight(data.getHqMintQuestion())) {
                                HQGameCacheManager.getInstance().setHqMintStatus(HQMintConstants.HQMINT_STATUS_OUT);
                            }
                        }
                    }
                    // Whether the player sees the prize dialog or the summary view depends on the
                    // cache manager's right-result flag, not on the winner count.
                    if (HQGameCacheManager.getInstance().isShowRightResult()) {
                        showAwardsDialog(data);
                    } else {
                        finalResultView.setAmount((float) data.getHqMintResult().getCurrency()).setWinnerNumber(data.getHqMintResult().getNum()).show();
                    }
                }

                // The helper ends the game after the server-given delay, and the cached quiz state
                // is cleared right away so the next game starts from the normal status.
                getHQGameHelper().delayEnd(data.getDelayTime());
                HQGameCacheManager.getInstance().resetHqStatus();
            }
        }, BackpressureStrategy.BUFFER);
        // Anchors subscribe at once and keep the subscription in mDisposables; audiences go
        // through HQTimerManager as in doQuestion.
        if (isAnchor) {
            mDisposables.add(observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }));
        } else {
            MintVideoView videoView = ((LiveRoomFragment) getParentFragment()).getVideoView();
            HQTimerManager.getInstance().checkTimeStamp(videoView, data, observable, true);
        }
    }

    /**
     * 显示获奖弹窗
     */
    private void showAwardsDialog(final HQMintResultData data) {
        // The dialog receives the current helper instance and is shown on this fragment's manager
        // with a fixed tag.
        HQIWinPrizeDialog dialog = new HQIWinPrizeDialog();
        dialog.setHQmintResult(data.getHqMintResult());
        dialog.setHqGameHelper(mHQGameHelper);
        dialog.show(getFragmentManager(), "HQIWinPrizeDialog");
    }

    /**
     * 设置问题时其他View状态
     */
    public abstract void setQuestionHideOtherView();


    /**
     * Management messages (kicks, mutes and the like carried by MsgManageData) are passed to the
     * chat list; they are dropped before chatProcessor exists.
     */
    public void onEventMainThread(MsgManageData msgData) {
        if (msgData == null || chatProcessor == null) {
            return;
        }
        chatProcessor.updateManageInfo(msgData);
    }


    /**
     * Both compose buttons first close any open input panel and then focus the message field only
     * when the login check passes. The send button uses the double-click guard so a double tap
     * sends once.
     */
    private void processSendMsgViewLogic(View contentView) {
        if (contentView != null) {
            fullscreenSendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideInputPanel();
                    if (checkLoginByChannel()) {
                        ViewUtil.setEditTextGetFocus(messageContentEdit);
                    }
                }

            });

            sendMessageIsAnchor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideInputPanel();
                    if (checkLoginByChannel()) {
                        ViewUtil.setEditTextGetFocus(messageContentEdit);
                    }
                }
            });

            messageSendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NoDoubleClickUtil.isDoubleClick()) {
                        sendMsg();
                    }
                }
            });
        }
    }

    /**
     * Subclasses close whatever input panel they show; it is called before the message field takes
     * focus so two panels do not overlap.
     */
    protected abstract void hideInputPanel();

    /**
     * Three outcomes: an empty field shows a throttled toast, a logged-out user is sent to login,
     * and otherwise the text is sent as type 1 (danmaku) or 0 (chat) with line breaks removed. The
     * tracking event fires right after the request, whatever the result.
     */
    private void sendMsg() {
        if (messageContentEdit != null) {
            if (messageContentEdit.getText().length() == 0) {
                if (!NoDoubleClickUtil.isFastDoubleClick()) {
                    ToastUtil.showToast(getString(R.string.mint_msg_empty_tips));
                }
            } else if (!MintSDKLoginHelper.isLogin()) {
                MintSDKLoginHelper.goToLogin(getActivity(), null);
            } else {
                if (isDanmu) {
                    sendChatMessage(replaceEnter(messageContentEdit.getText().toString()), 1, new BaseCallBack<Boolean>() {
                        @Override
                        public void callBack(Boolean sendOk) {
                            // Only a confirmed send clears the field and buffer and sets the guide
                            // flag, so a failed send keeps the draft for another try.
                            if (sendOk) {
                                messageContentEdit.setText("");
                                messageBuffer.append("....");
                                messageBuffer.setLength(0);

                                LiveRoomGuideManager.getInstance().isChatMsgSended = true;
                            }
                        }
                    });
                    HaboTracker.onEvent("用户聊天", "方式", "弹幕");
                } else {
                    sendChatMessage(replaceEnter(messageContentEdit.getText().toString()), 0, new BaseCallBack<Boolean>() {
                        @Override
                        public void callBack(Boolean sendOk) {
                            if (sendOk) {
                                messageContentEdit.setText("");
                                messageBuffer.append("....");
                                messageBuffer.setLength(0);

                                LiveRoomGuideManager.getInstance().isChatMsgSended = true;
                            }
                        }
                    });
                    HaboTracker.onEvent("用户聊天", "方式", "普通");
                }
            }
        }
    }

    /**
     * Removes carriage returns and line feeds without inserting spaces, for example "hi\r\nthere"
     * becomes "hithere".
     */
    private String replaceEnter(String replaceString) {
        String destString = replaceString.replaceAll("\\r", "");
        destString = destString.replaceAll("\\n", "");
        return destString;
    }

    /**
     * Switches between the typing layout and the normal layout. Showing posts the focus request to
     * the next frame, because focusing right away can run before the send container is visible. It
     * also hides the operator bar, room info, task and timer views and unbinds clear-screen in the
     * parent, which must be a LiveRoomFragment.
     */
    private void sendMsgStatusProcess(Boolean showKeyBoard) {
        if (showKeyBoard) {
            messageContentEdit.post(new Runnable() {
                @Override
                public void run() {
                    if (messageContentEdit != null) {
                        messageContentEdit.setFocusable(true);
                        messageContentEdit.setFocusableInTouchMode(true);
                        messageContentEdit.requestFocus();
                    }
                }
            });

            if (needShowSoftKeyInput) {
                sendMsgContainer.setVisibility(View.VISIBLE);
            }
            bottomOperatorContainer.setVisibility(View.GONE);
            setRoomInfoVisible(false);
            flTaskStatus.setVisibility(View.GONE);
            mGiftTimingView.setVisibility(View.GONE);
            getActivityComponent().onShowKeyBoard();
            ((LiveRoomFragment) getParentFragment()).unbindClearScreen();
            LiveRoomGuideManager.getInstance().setSoftKeyboardShowed(true);
        } else {
            bottomOperatorContainer.setVisibility(View.VISIBLE);
            sendMsgContainer.setVisibility(View.GONE);
            setRoomInfoVisible(true);
            // On return the timer and task views come back only if their feature is enabled;
            // otherwise they become INVISIBLE, not GONE, so they keep their layout space.
            if (mGiftTimingView.isEnableFunction()) {
                mGiftTimingView.setVisibility(View.VISIBLE);
            } else {
                mGiftTimingView.setVisibility(View.INVISIBLE);
            }
            if (flTaskStatus.enableFunction) {
                flTaskStatus.setVisibility(View.VISIBLE);
            } else {
                flTaskStatus.setVisibility(View.INVISIBLE);
            }
            getActivityComponent().onHideKeyBoard();
            ((LiveRoomFragment) getParentFragment()).bindClearScreen();
            LiveRoomGuideManager.getInstance().setSoftKeyboardShowed(false);
        }
    }

    /**
     * Stops the heartbeat at once; the exit page is prepared only when the message carries a
     * recommend list. The runnable is posted now only if the room activity is showing, and
     * otherwise stays stored until onResume calls stopPlay.
     */
    public void userExitRoom(AnchorExitData msgData) {
        stopUserHeartBeat();
        if (msgData != null && msgData.getRecommendList() != null) {
            final LiveEndRecommend liveEndRecommend = new LiveEndRecommend();
            liveEndRecommend.setRecommendItems(msgData.getRecommendItems());
            if (anchorInfo != null) {
                liveEndRecommend.setAnchor(anchorInfo);
            }
            // When run, it logs the exit with the activity state, finishes the activity and opens
            // the exit page with the recommendations and the current room. If the activity is
            // already gone it only clears itself.
            exitRunnable = new Runnable() {
                @Override
                public void run() {
                    FragmentActivity activity = getActivity();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("pid", LiveRoomFragment.mPid);
                    map.put("ActivityExist", activity == null ? "0" : "1");
                    MintDataBusController.logCustom("EVENT_USER_ANCHOR_EXIT_FINISH_ROOM", map);
                    if (activity != null) {
                        activity.finish();
                        liveEndRecommend.room = anchorRoom;
                        IntentUtil.startUserExitActivity(activity, liveEndRecommend);
                    } else {
                        exitRunnable = null;
                    }
                }
            };
            if (LiveRoomActivity.isShow) {
                stopPlay();
            }
        }
    }

    /**
     * Pending exit action set by userExitRoom and posted by stopPlay, either from userExitRoom or
     * from a later onResume.
     */
    Runnable exitRunnable = null;

    /**
     * Keeps at least one second between opening the room and running the exit. For example, with
     * 400 ms elapsed the delay is 1000 - 400 = 600 ms; with 5 s elapsed costTime is clamped to
     * 1000 and the delay is 0.
     */
    private void stopPlay() {
        long costTime = System.currentTimeMillis() - startTime;
        // 距离进入房间至少1秒后再执行退出
        int switchTime = 1000;
        if ((costTime > switchTime)) {
            costTime = switchTime;
        }
        handler.postDelayed(exitRunnable, switchTime - costTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        // PlatformConfig.isScreenLandscape is a global copy of the requested orientation, set on
        // resume and forced back to false in onPause.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            PlatformConfig.isScreenLandscape = true;
        } else {
            PlatformConfig.isScreenLandscape = false;
        }
        isResumed = true;
        if (null != getView()) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            // Any key down closes the keyboard; a back key release goes to handleBackKey and is
            // consumed, and other keys are left unhandled. The root view must be focusable and
            // focused to receive these events.
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean ret = false;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        releaseKeyBoard();
                    }
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handleBackKey();
                        ret = true;
                    }
                    return ret;
                }
            });
            // Posts any exit stored while the room was in the background, so an anchor-exit
            // message that arrived then takes effect on return.
            stopPlay();
            // The follow button is refreshed on each resume because the follow state may have
            // changed on other screens while this one was paused.
            if (anchorInfo != null) {
                if (MintSDKLoginHelper.isLogin()) {
                    anchorInfo = UserPageManager.updateSingle(anchorInfo, MintSDKUserInfoManager.getInstance().getUserId());
                    updateFollowButton(anchorInfo.isFollowing(), null);
                }
            }
            // The keyboard listener is registered on every resume and removed in onPause, so it is
            // only active while the fragment is in the foreground.
            registerKeyboardListener();
            releaseKeyBoard();
            if (isAnchor) {
                danmuView.removDanmu();
            }

            if (chatProcessor != null) {
                chatProcessor.notifyDataScrollView();
            }
        }
    }

    @Override
    public void onPause() {
        // The global landscape flag and local resume flag are cleared before super.onPause; the
        // key listener is removed so a paused fragment no longer reacts to back.
        PlatformConfig.isScreenLandscape = false;
        isResumed = false;
        releaseKeyBoard();
        if (null != getView()) {
            getView().setOnKeyListener(null);
        }
        unregisterKeyboardListener();
        super.onPause();
    }


    //////////////////////////////////////键盘相关逻辑/////////////////////////////////////////////

    protected void registerKeyboardListener() {
        // RoomKeyboardUtil watches the content view and moves the send layout, reporting keyboard
        // show or hide to sendMsgOperator.
        if (mKeyboardUtil != null) {
            mKeyboardUtil.controlKeyboardLayout(getContentView(), livechatSendMessageLayout, sendMsgOperator);
        }
    }

    /**
     * Undoes registerKeyboardListener on the same content view; onPause calls it.
     */
    protected void unregisterKeyboardListener() {
        if (mKeyboardUtil != null) {
            mKeyboardUtil.removeKeyBoardProcess(getContentView());
        }
    }

    /**
     * One instance per fragment, shared by the register and unregister calls so the same utility
     * removes what it added.
     */
    private RoomKeyboardUtil mKeyboardUtil = new RoomKeyboardUtil();

    /**
     * Receives keyboard visibility from RoomKeyboardUtil and ignores it once the views or the
     * content view are gone, so a late callback after teardown does nothing.
     */
    private BaseCallBack<Boolean> sendMsgOperator = new BaseCallBack<Boolean>() {
        @Override
        public void callBack(Boolean showKeyBoard) {
            if (bottomOperatorContainer == null || sendMsgContainer == null || getContentView() == null) {
                return;
            }
            sendMsgStatusProcess(showKeyBoard);
        }
    };

    @Override
    protected void onChatSendResult(boolean result) {
        if (result) {
            if (messageEdit != null)
                messageEdit.setText("");
        }
    }

    /**
     * The super handler runs first, then the keyboard is closed for every click. Targets are
     * matched by view identity, or by id for the guard count and orientation buttons; the guard
     * click logs both the anchor and the audience event whatever the role.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        releaseKeyBoard();
        int viewId = v.getId();
        if (v == followedAnchorView) {
            followAnchor();
        } else if (v == anchorAvatarView) {
            if (anchorRoom != null && anchorInfo != null) {
                getUserCardComponent().handleUserInfoCard(anchorRoom.getRoomId(), anchorInfo, 17);
            }

            if (isAnchor) {
                HaboTracker.onEvent("直播中", "主播行为",
                        "点击自己的头像");
            } else {
                HaboTracker.onEvent("观众进入直播间", "用户行为", "点击主播头像");
            }
        } else if (v == tvContributionValues) {
            showRankWindow();
            if (isAnchor) {
                HaboTracker.onEvent("直播中", "主播行为", "点击排行榜");
            } else {
                HaboTracker.onEvent("观众进入直播间", "用户行为", "查看贡献榜");
            }
        } else if (v.getId() == R.id.tv_guard_num) {
            loadGuardListDialog();
            HaboTracker.onEvent("直播中", "主播行为", "点击骑士列表");
            HaboTracker.onEvent("观众进入直播间", "用户行为", "查看骑士列表");
        } else if (v == backButton) {
            processAudienceLeaveRoom();
        } else if (v == reportView) {
            openReport();
        } else if (viewId == R.id.iv_change_orientation_port || viewId == R.id.iv_change_orientation_land) {
            changeScreen();
        }
    }

    /**
     * 弹出用户卡片
     *
     * @param roomId  房间id
     * @param manager 被操作人
     */
    public void showMannagerCard(long roomId, User manager) {
        // The fast-double-click guard keeps one tap from opening two cards; 16 is the same source
        // code used by the level-up banner.
        if (!NoDoubleClickUtil.isFastDoubleClick()) {
            getUserCardComponent().handleUserInfoCard(roomId, manager, 16);
        }
    }


    /**
     * If the switch-room guide is shown the user stays in the room; otherwise the server is told
     * about the exit and the activity finishes.
     */
    public void processAudienceLeaveRoom() {
        releaseKeyBoard();
        if (!showSwitchRoomGuide()) {
            audienceLeaveRoom();
            getActivity().finish();
        }
    }

    /**
     * The exit request is fire-and-forget: releaseResource runs at once without waiting, and only
     * a success response resets the cached quiz state. With no room known, only the heartbeat is
     * stopped.
     */
    public void audienceLeaveRoom() {
        stopUserHeartBeat();
        if (anchorRoom != null) {
            NetRequestUtil.liveRoomUserExit(MintSDKUserInfoManager.getInstance().getUserId(), "" + anchorRoom.getRoomId(), new IJsonObjectParse<BaseBean>() {
                @Override
                public void parseObject(BaseBean bean) {
                    Logger.i("liveRoomUserExit，success===" + bean.getMsg());
                    HQGameCacheManager.getInstance().resetHqStatus();
                }

                @Override
                public void onError(String errormsg, int errorCode) {
                    Logger.i("liveRoomUserExit,onError===" + errormsg);
                }
            });
            releaseResource();
        }

    }

    /**
     * A new dialog is created on each permitted tap and its fields are set directly before show.
     * The tag includes the current time so each instance gets a distinct tag, and choosing @ on a
     * user card closes the list.
     */
    public void loadGuardListDialog() {
        if (anchorInfo != null && anchorInfo.getAnchor() != null) {
            if (!NoDoubleClickUtil.isDoubleClick()) {
                guardListDialog = new GuardListDialogFragment();
                guardListDialog.anchorInfo = anchorInfo;
                guardListDialog.tvGuardNum = tvGuardNum;
                guardListDialog.tvContributionValues = tvContributionValues;
                guardListDialog.isLandscape = isLandScape;
                guardListDialog.setUserBaseCallBack(new BaseCallBack<SimpleUser>() {
                    @Override
                    public void callBack(SimpleUser simpleUser) {
                        Anchor anchor = anchorInfo.getAnchor();
                        if (anchor != null) {
                            getUserCardComponent().handleUserInfoCard(anchor.getRoomId(), simpleUser, new UserDialogFragment.Callback() {
                                @Override
                                public void onAt(User user) {
                                    guardListDialog.dismiss();
                                }

                                @Override
                                public void onUserManage(MsgManageData msgManageData) {

                                }

                                @Override
                                public void onFollow(FollowCallBackInfo data) {

                                }
                            });
                        }
                    }
                });
                guardListDialog.show(getFragmentManager(), "guardListDialog" + System.currentTimeMillis());
            }
        }
    }

    /**
     * Anchors only. The confirm dialog appears when no quiz helper exists, or when the helper's
     * closeLiveRoom returns true; confirming runs processAnchorLeaveRoom with no exit data.
     */
    public void closeLiveRoom() {
        if (isAnchor) {
            HaboTracker.onEvent("直播中", "主播行为", "主动下播");
            if (mHQGameHelper == null || getHQGameHelper().closeLiveRoom()) {
                if (mCloseDialog == null) {
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getContext());
                    builder.setMessage(getString(R.string.mint_if_end_live));
                    builder.setPositiveButton(getResources().getString(R.string.mint_yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    processAnchorLeaveRoom(null);
                                    dialog.dismiss();
                                }

                            });
                    builder.setNegativeButton(getResources().getString(R.string.mint_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            releaseKeyBoard();
                        }
                    });

                    mCloseDialog = builder.create();
                }
                mCloseDialog.show(getChildFragmentManager(), "test");
            }
        }
    }


    /**
     * For anchors it closes the stream, leaves the chat room by its id and opens the anchor exit
     * page; for any role it then finishes the activity if one is attached.
     */
    public void processAnchorLeaveRoom(AnchorExitData data) {
        if (isAnchor) {
            AnchorMediaOperator.anchorCloseLive(isTransductive);
            NIMDispatcher.getInstance().exitChatRoom(yxRoomId + "");
            IntentUtil.startAnchorExitActivity(getActivity(), data);
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * needRefresh gates socket handling for audiences in onEventMainThread(SocketMsgEvent); false
     * makes this fragment ignore room messages.
     */
    public void setIsShow(boolean isShow) {
        needRefresh = isShow;
    }

    public boolean getIsShow() {
        return needRefresh;
    }

    /**
     * Safe to call at any point in the lifecycle: it does nothing once messageContentEdit is null,
     * as it is after onDestroy.
     */
    public void releaseKeyBoard() {
        if (messageContentEdit != null) {
            SoftKeyUtil.hideSoftKey(messageContentEdit);
        }
    }

    /**
     * 对点击返回键处理
     */
    protected void handleBackKey() {
        // Anchors get the end-live confirm dialog. An audience member in landscape gets a
        // configuration change instead of leaving, and in portrait leaves the room.
        releaseKeyBoard();
        if (isAnchor) {
            closeLiveRoom();
        } else if (UIUtil.isLandscape(getActivity())) {
            UIUtil.changeConfiguration(getActivity(), 0);
        } else {
            processAudienceLeaveRoom();
        }
    }

    @Override
    public void onDestroy() {
        // The game view is hidden before the helper reference is dropped, so the floating quiz
        // view does not outlive the fragment.
        if (mHQGameHelper != null) {
            mHQGameHelper.hideGameView();
            mHQGameHelper = null;
        }

        if (danmuView != null) {
            danmuView.stopDanmu();
        }
        // The static keyboard flag is reset here because it is shared with the next room fragment.
        isShowSoftKey = false;
        stopUserHeartBeat();
        releaseResource();
        if (isAnchor) {
            isAnchor = false;
        }
        if (null != liveRoomInfo) {
            liveRoomInfo = null;
        }

        releaseKeyBoard();
        Logger.d("onDestroy: unregister");
        if (giftAnimation != null) {
            giftAnimation.releaseAnimation();
            giftAnimation = null;
        }
        if (taskListPopupWindow != null) {
            taskListPopupWindow.releaseResource();
        }

        // EventBus is unregistered before the socket processor is released, so no event can reach
        // a released processor.
        EventBus.getDefault().unregister(this);

        if (null != socketProcessor) {
            socketProcessor.releaseSocketDispatcher();
            socketProcessor = null;
        }
        if (assistAndPkView != null) {
            assistAndPkView.releaseResource();
        }

        // The red-packet component and gift cache are released here; super.onDestroy runs last so
        // the superclass state stays available to these calls.
        getRushRedPacketComponent().release();

        if (giftAdvanceComponent != null) {
            giftAdvanceComponent.releaseCache();
            giftAdvanceComponent = null;
        }
        if (messageContentEdit != null) {
            messageContentEdit = null;
        }
        super.onDestroy();
    }

    /**
     * Also called from loadData2 to replay a stored size. The toggle's top margin is 83 dp plus
     * the stream height minus the button height; for example, at density 2 with height 400 px and
     * a 60 px button, 166 + 400 - 60 = 506 px.
     */
    @Override
    public void landscapeStream(int width, int height) {
        hasLandscapeStream = true;
        streamWidth = width;
        streamHeight = height;
        if (null != portOrientationView) {
            final ViewGroup.LayoutParams layouParams = portOrientationView.getLayoutParams();
            int marginTop = UIUtil.dip2px(PlatformConfig.getAppContext(), 83.0F) + height - layouParams.height;
            ViewUtil.setTopPx(layouParams, marginTop);
            // isLand comes from the superclass; in portrait the portrait toggle shows, and
            // otherwise it becomes INVISIBLE and the landscape toggle shows.
            if (!isLand) {
                portOrientationView.setVisibility(View.VISIBLE);
                landOrientationView.setVisibility(View.GONE);
            } else {

                portOrientationView.setVisibility(View.INVISIBLE);
                landOrientationView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void notSetTop() {
        Logger.d("LiveRoomBaseFragment", "notSetTop() called with: isLand = " + isLand);
        if (!isLand) {
            portOrientationView.setVisibility(View.VISIBLE);
            landOrientationView.setVisibility(View.GONE);
        } else {
            portOrientationView.setVisibility(View.INVISIBLE);
            landOrientationView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setLandscape() {
        Logger.d("LiveRoomBaseFragment", "onChangeLandScape() called with: ");
        super.setLandscape();
        isLandScape = true;
        privateChatLayout.setVisibility(View.GONE);
        portOrientationView.setVisibility(View.INVISIBLE);
        landOrientationView.setVisibility(View.VISIBLE);
        fullscreenSendButton.setVisibility(View.VISIBLE);
        sendMessageListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fullscreenSendButton.getViewTreeObserver().removeOnGlobalLayoutListener(sendMessageListener);
                int[] location = new int[2];
                fullscreenSendButton.getLocationInWindow(location);
                final int x = location[0];
                // The guide's left margin is the button's window x minus 10 dp; for example, x =
                // 900 px at density 3 gives 900 - 30 = 870 px.
                int margin = x - (int) DensityUtils.dp2px(10f);
                if (getParentFragment() instanceof LiveRoomFragment) {
                    LiveRoomFragment fragment = (LiveRoomFragment) getParentFragment();
                    FrameLayout.LayoutParams chatLayoutParam = (FrameLayout.LayoutParams) fragment.mChatGuideView.getLayoutParams();
                    chatLayoutParam.leftMargin = margin;
                    fragment.mChatGuideView.setLayoutParams(chatLayoutParam);
                }
            }
        };
        fullscreenSendButton.getViewTreeObserver().addOnGlobalLayoutListener(sendMessageListener);
        sendMessageIsAnchor.setVisibility(View.INVISIBLE);
        noviceLayout.setVisibility(View.GONE);
        suspensionBall.setVisibility(View.GONE);
        // Anchors get no landscape toggle and switch the window to resize mode for the keyboard,
        // which needs window to be set in initView2.
        if (isAnchor) {
            landOrientationView.setVisibility(View.GONE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        ViewUtil.setViewMargin(giftAnimationViewDown, true, 0, 0, 0, 10);
        // Other components learn of the change through the LIVE_LAND event and through the task
        // and activity components, after this fragment's own views are set.
        EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.LIVE_LAND));
        getTaskComponent().onChangeLandScape();
        getActivityComponent().onChangeLandScape();
    }

    @Override
    protected void setPortrait() {
        super.setPortrait();
        Logger.d("LiveRoomBaseFragment", "onChangePortrait() called with: ");

        isLandScape = false;
        fullscreenSendButton.setVisibility(View.GONE);
        sendMessageIsAnchor.setVisibility(View.VISIBLE);
        sendMessageListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sendMessageIsAnchor.getViewTreeObserver().removeOnGlobalLayoutListener(sendMessageListener);
                if (getParentFragment() instanceof LiveRoomFragment) {
                    LiveRoomFragment fragment = (LiveRoomFragment) getParentFragment();
                    FrameLayout.LayoutParams chatLayoutParam = (FrameLayout.LayoutParams) fragment.mChatGuideView.getLayoutParams();
                    chatLayoutParam.leftMargin = 0;
                    fragment.mChatGuideView.setLayoutParams(chatLayoutParam);
                }
            }
        };
        sendMessageIsAnchor.getViewTreeObserver().addOnGlobalLayoutListener(sendMessageListener);
        suspensionBall.setVisibility(View.VISIBLE);

        if (roomType == 1) {
            noviceLayout.setVisibility(View.VISIBLE);
        }

        if (streamWidth != 0)
            portOrientationView.setVisibility(View.VISIBLE);
        landOrientationView.setVisibility(View.GONE);
        // Anchors never see the portrait toggle; only audiences get the private chat entry back.
        if (isAnchor) {
            portOrientationView.setVisibility(View.GONE);
        } else {
            privateChatLayout.setVisibility(View.VISIBLE);
        }

        // 100 dp matches the portrait value used when the keyboard hides.
        ViewUtil.setViewMargin(giftAnimationViewDown, true, 0, 0, 0, 100);
        EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.LIVE_PORTRAIT));
        getTaskComponent().onChangePortrait();
        getActivityComponent().onChangePortrait();
    }

    //**********************************游戏相关************************************************/
    public HQGameHelper getHQGameHelper() {
        // Returns null while anchorRoom is unknown; callers that dereference the result must run
        // after room data arrives. The visibility callback tells the novice-task component whether
        // the quiz view is showing and returns the value unchanged.
        if (mHQGameHelper == null && anchorRoom != null) {
            mHQGameHelper = new HQGameHelper(this, anchorInfo, anchorRoom.getRoomId(), isAnchor);
            mHQGameHelper.setGameFloatViewVisibleCallback(new HQGameHelper.GameFloatViewVisibleCallback() {
                @Override
                public int setVisible(int visible) {
                    getFunctionComponent().getAnchorNoviceTaskComponent().setHqViewIsShow(visible == View.VISIBLE);
                    return visible;
                }
            });
        }

        return mHQGameHelper;
    }


    public void dealHQGameStatus(HQMintBean bean) {
        // The helper is updated first with the current orientation, then the cache. A server
        // status of 0 is stored as the normal status, and the activity id is stored only when an
        // activity is present.
        getHQGameHelper().dealHQGameStatus(bean, isLandScape);
        HQGameCacheManager.getInstance().setHqMintStatus(bean.getHqMintStatus() == 0 ? HQMintConstants.HQMINT_STATUS_NORMAL : bean.getHqMintStatus());
        HQGameCacheManager.getInstance().setCardNum(bean.getCardNum());
        if (bean.getHqMintActivity() != null) {
            HQGameCacheManager.getInstance().setActivityId(bean.getHqMintActivity().getActivityId());
        }
    }


    public void updateMatchData(PkMatchUpData msgData) {
    }

    public void onEventMainThread(UpdateRevivalNumEvent event) {
        // Negative counts and events arriving before the helper exists are ignored.
        if (event != null && event.getRevivalNum() >= 0 && mHQGameHelper != null) {
            mHQGameHelper.setFloatViewReviveNum(event.getRevivalNum());

        }
    }

    public void onEventMainThread(UserStateChange event) {
        // Only follow changes for this room's anchor matter; following hides the follow button and
        // unfollowing shows it again.
        if (event != null && TextUtils.equals(event.getUserId(), anchorInfo.getUserId())) {
            followedAnchorView.setVisibility(event.isFollow() ? View.GONE : View.VISIBLE);
        }
    }
}
