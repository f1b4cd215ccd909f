/*
 * Shared room-header, audience-strip and chat-input behaviour for live-room screens; subclasses
 * must implement onAudienceInfoReady and onChatSendResult. initRoomView must run first: it copies
 * room, anchor and announcement out of liveRoomInfo, binds the header views, builds the horizontal
 * audience list and creates the chat processor and login controller. When the login controller
 * reports an AudienceLiveRoomInfo through roomInfoCallBack, the room data is replaced, a
 * heart-beat starts and updateView refreshes anchor details, requests the audience list and guard
 * count, posts the announcement and entry tips and applies the channel layout. Follow state, a
 * two-minute follow-prompt countdown, orientation-specific chat sizing and teardown in
 * releaseResource all rely on fields set along that path.
 */
package com.netease.mint.platform.mvp.baselivefragment;

import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.adapter.CommonSingleTypeAdapter;
import com.netease.mint.platform.adapter.RecyclerViewHolder;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.LiveRoomLoginController;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.data.bean.bussiness.AudienceLiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomUserListInfo;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.fragment.UpdateFragment;
import com.netease.mint.platform.listener.ReleaseResourceInterface;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.platform.mvp.audience.UserHeartBeatTimer;
import com.netease.mint.platform.mvp.chatarea.PublicChatMsgProcessor;
import com.netease.mint.platform.mvp.guard.GuardBuySuccessDialogFragment;
import com.netease.mint.platform.mvp.hqgame.HQCountManager;
import com.netease.mint.platform.mvp.rankinfo.RankWindow;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.core.SimpleCallback;
import com.netease.mint.platform.nim.socketdata.business.FollowAnchorData;
import com.netease.mint.platform.nim.socketdata.business.ItemGuardData;
import com.netease.mint.platform.nim.socketdata.business.UserEnterData;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.ui.AudienceTouchRecyclerView;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.tools.BitmapUtil;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveRoomInfoFragment extends UpdateFragment implements ReleaseResourceInterface, LiveRoomComponentI {
    public static final String LIVE_ROOM_INFO = "LIVE_ROOM_INFO";
    public static final String IS_ANCHOR = "IS_ANCHOR";
    public static final String HAS_SHOW_GIFT_GUIDE = "HAS_SHOW_GIFT_GUIDE";
    /**
     * Public keys; HAS_SHOW_SWITCH_ROOM_GUIDE is the preference flag that showSwitchRoomGuide
     * reads and writes so the switch-room guide appears only once.
     */
    public static final String HAS_SHOW_SWITCH_ROOM_GUIDE = "HAS_SHOW_SWITCH_ROOM_GUIDE";

    private static final String TAG = "LiveRoomInfoFragment";

    /**
     * The adapter is handed this same list in initAudienceList, so updateAudienceList changes it
     * in place and then notifies the adapter; assigning a new list here would leave the adapter
     * showing stale data.
     */
    protected final List<SimpleUser> audienceList = new ArrayList<>();
    protected UserHeartBeatTimer heartBeatTimer;
    public boolean isTransductive;
    public User anchorInfo;
    /**
     * Must be set before initRoomView, because getLiveRoomInfo copies room, anchor, announcement
     * and ids from it; when it is null, roomId and yxRoomId stay 0.
     */
    public LiveRoomInfo liveRoomInfo;
    protected UserEnterData audienceEnterData;
    public Room anchorRoom;
    /**
     * Starts empty, so AudienceEnterTips posts no announcement until real room data has been
     * copied in.
     */
    protected String announcement = "";
    public boolean isAnchor;
    public PublicChatMsgProcessor chatProcessor;
    protected RelativeLayout headLayout;

    protected View inputContainer;
    protected View giftEntryView;
    protected AudienceTouchRecyclerView audienceRecyclerView;
    protected CommonSingleTypeAdapter audienceAdapter;
    protected View bottomBarView;

    protected EditText chatInputEditText;
    protected TextView sendButton;

    protected View closePlaceHolderApp;
    protected View closePlaceHolderSdk;
    /**
     * Filled only by getLiveRoomInfo; setAudienceLiveRoomInfo replaces anchorRoom but leaves these
     * two ids unchanged.
     */
    protected int roomId;
    protected int yxRoomId;
    /**
     * True until the first non-empty audience list arrives; that first list is appended without
     * comparison, and later lists are compared against the current one.
     */
    private boolean isFirstGetAudienceList = true;

    protected LiveRoomLoginController loginController;

    protected View anchorInfoContainer;
    protected ImageView backButton;
    protected CustomDraweeView anchorAvatarView;
    protected TextView anchorNameView;
    protected TextView anchorWatchNumberView;
    protected TextView followedAnchorView;
    public TextView tvContributionValues;
    protected TextView contributionValuesSdkView;
    protected TextView reportView;

    protected boolean needRefresh;

    protected RankWindow rankWindow;
    /**
     * Highest contribution value shown so far; updateRankInfo ignores smaller values, so the
     * displayed counter never goes down.
     */
    private long contributionValues;
    private ImageView ivMintAnchorNetworkstatus;
    private TextView tvMintAnchorNetworkstatus;
    public TextView tvGuardNum;
    /**
     * Countdown that triggers the follow prompt; it is created in showFollowAnchorNotify and
     * cancelled on follow, on popup dismiss and in releaseResource.
     */
    private CountDownTimer timer;
    /**
     * Set once the follow popup has been shown, so later countdowns finish without showing it
     * again.
     */
    boolean hasShownFollowPopup;

    /**
     * 页面初始化
     */
    protected void initRoomView(View view) {
        getLiveRoomInfo();
        // Views are bound before the chat processor is built, because the processor is given
        // chatInputEditText, which is found in bindViews.
        bindViews(view);
        initAudienceList(view);
        chatProcessor = new PublicChatMsgProcessor(getActivity(), view, userCardCallBack);
        // The chat processor sends from the same EditText the fragment bound, so this assignment
        // must come after bindViews.
        chatProcessor.etMsgContent = chatInputEditText;
        // The controller reports entry results to roomInfoCallBack, which is where
        // setAudienceLiveRoomInfo and updateView are triggered for audiences.
        loginController = new LiveRoomLoginController(getActivity(), roomInfoCallBack);
        chatProcessor.setLiveRoomInfoFragment(this);
    }

    /**
     * Whenever liveRoomInfo is set, its room must be non-null, because the room and Yunxin-style
     * ids are read from it without a check; a null liveRoomInfo leaves every field as it was.
     */
    public void getLiveRoomInfo() {
        if (liveRoomInfo != null) {
            anchorRoom = liveRoomInfo.getRoom();
            anchorInfo = liveRoomInfo.getAnchor();
            announcement = liveRoomInfo.getAnnouncement();
            roomId = anchorRoom.getRoomId();
            yxRoomId = anchorRoom.getYxRoomId();
        }
    }

    /**
     * Replaces anchor, room, announcement and entry data from the audience response and starts the
     * heart-beat with the room id as text, for example room 1234 becomes "1234"; a null argument
     * changes nothing.
     */
    public void setAudienceLiveRoomInfo(AudienceLiveRoomInfo audienceLiveRoomInfo) {
        if (audienceLiveRoomInfo != null) {
            anchorInfo = audienceLiveRoomInfo.getAnchor();
            anchorRoom = audienceLiveRoomInfo.getRoom();
            announcement = audienceLiveRoomInfo.getAnnouncement();
            audienceEnterData = audienceLiveRoomInfo.getEventData();
            startUserHeartBeat(audienceLiveRoomInfo.getRoom().getRoomId() + "");
        }
    }

    /**
     * 绑定房间头部控件
     */
    protected void bindViews(View view) {
        // Every click listener set below is this fragment itself, so taps on follow, avatar, back,
        // report, contribution and guard views are handled in its onClick.
        headLayout = (RelativeLayout) view.findViewById(R.id.livechatroom_head_layout);
        anchorInfoContainer = view.findViewById(R.id.mint_live_room_anchor_info_container);
        backButton = (ImageView) view.findViewById(R.id.mint_live_room_sdk_back);
        anchorAvatarView = (CustomDraweeView) view.findViewById(R.id.anchor_avatar);
        anchorNameView = (TextView) view.findViewById(R.id.anchor_name);
        anchorWatchNumberView = (TextView) view.findViewById(R.id.anchor_watch_number);
        followedAnchorView = (TextView) view.findViewById(R.id.followed_anchor);
        tvContributionValues = (TextView) view.findViewById(R.id.contribution_values);
        ivMintAnchorNetworkstatus = (ImageView) view.findViewById(R.id.iv_mint_anchor_networkstatus);
        tvMintAnchorNetworkstatus = (TextView) view.findViewById(R.id.tv_mint_anchor_networkstatus);
        tvGuardNum = (TextView) view.findViewById(R.id.tv_guard_num);
        contributionValuesSdkView = (TextView) view.findViewById(R.id.contribution_values_sdk);
        reportView = (TextView) view.findViewById(R.id.mint_tv_live_room_report);
        followedAnchorView.setOnClickListener(this);
        anchorAvatarView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        reportView.setOnClickListener(this);
        closePlaceHolderApp = view.findViewById(R.id.mint_close_place_holder_app);
        closePlaceHolderSdk = view.findViewById(R.id.mint_close_place_holder_sdk);
        inputContainer = view.findViewById(R.id.mint_live_room_bottom_operator_container);
        giftEntryView = view.findViewById(R.id.mint_live_room_send_msg_container);
        chatInputEditText = (EditText) view.findViewById(R.id.mint_live_room_message_content);
        tvContributionValues.setOnClickListener(this);
        tvGuardNum.setOnClickListener(this);
        // 主播端或新闻sdk渠道隐藏关注按钮
        if (isAnchor || ChannelType.MINT_NEWS_SDK == PlatformConfig.getChannelType()) {
            followedAnchorView.setVisibility(View.GONE);
        }
        //显示主播端网络状态
        if (isAnchor && ChannelType.MINT_APP == PlatformConfig.getChannelType()) {
            // Only the anchor in the MINT_APP channel gets the network-status icon and text filled
            // in.
            AnchorMediaOperator.updateAnchorNetworkStatus(ivMintAnchorNetworkstatus,tvMintAnchorNetworkstatus);
        }
        // Shows a guard count of zero until bindAudienceData returns the real count.
        updateGuardInfo("0");
    }

    /**
     * 主播信息展示
     */
    private void bindAnchorInfo() {
        // Fills the header from anchorInfo and anchorRoom; each part is skipped when its source is
        // null or blank, so a partial response leaves the earlier text in place.
        if (anchorInfo != null) {
            if (StringUtil.isNotBlank(anchorInfo.getAvatar())) {
                // The avatar URL is requested at 40 by 40 and falls back to the default round
                // background.
                anchorAvatarView.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(anchorInfo.getAvatar(), 40, 40),
                        R.drawable.bg_default_round);
            }
            if (StringUtil.isNotBlank(anchorInfo.getNick())) {
                anchorNameView.setText(anchorInfo.getNick());
            }
            if (anchorInfo.getAnchor() != null) {
                // The anchor's contribution number goes through updateRankInfo as text, so it only
                // replaces a smaller value already on screen.
                updateRankInfo(anchorInfo.getAnchor().getAnchorContribution() + "");
            }
            // eventData is null here, so the initial follow state only sets button visibility and
            // the timer and posts no follow message to chat.
            updateFollowButton(anchorInfo.isFollowing(), null);
            if (ChannelType.MINT_NEWS_SDK != PlatformConfig.getChannelType()) {
                // The follow-prompt countdown runs only outside the news SDK channel.
                showFollowAnchorNotify(anchorInfo.isFollowing());
            }
        }
        if (anchorRoom != null) {
            updateFollowCount(anchorRoom.getOnlineUserCount());
        }
    }

    /**
     * 按渠道设置布局显示
     */
    protected void applyChannelLayout() {
        // MINT_APP shows the app contribution view and hides the back button; MINT_NEWS_SDK does
        // the reverse and shows the SDK contribution view; any other channel keeps current
        // visibility. The report view is hidden in both known channels.
        switch (PlatformConfig.getChannelType()) {
            case MINT_APP:
                tvContributionValues.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                contributionValuesSdkView.setVisibility(View.GONE);
                closePlaceHolderApp.setVisibility(View.INVISIBLE);
                closePlaceHolderSdk.setVisibility(View.GONE);
                reportView.setVisibility(View.GONE);
                break;
            case MINT_NEWS_SDK:
                backButton.setVisibility(View.VISIBLE);
                contributionValuesSdkView.setVisibility(View.VISIBLE);
                tvContributionValues.setVisibility(View.GONE);
                closePlaceHolderApp.setVisibility(View.GONE);
                closePlaceHolderSdk.setVisibility(View.INVISIBLE);
                reportView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        hideNewsSdkShareViews();
        //设置观众列表是否可见
        showRoomInfoView(true);
    }

    /**
     * mint新闻sdk渠道隐藏房间信息底部功能按钮
     */
    protected void hideNewsSdkShareViews() {
        // The outer check and the inner switch both require MINT_NEWS_SDK; the capture, share and
        // follow views may be absent from the content view, so each is null-checked before hiding.
        if (ChannelType.MINT_NEWS_SDK == PlatformConfig.getChannelType()) {
            View view = getContentView();
            if (null != view) {
                switch (PlatformConfig.getChannelType()) {
                    case MINT_NEWS_SDK:
                        View capture = view.findViewById(R.id.ic_screen_capture);
                        View share = view.findViewById(R.id.share_live);
                        View follow = view.findViewById(R.id.followed_anchor);
                        if (null != share) {
                            share.setVisibility(View.GONE);
                        }
                        if (null != capture) {
                            capture.setVisibility(View.GONE);
                        }
                        if (null != follow) {
                            follow.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 房间信息（包括观众列表）显隐
     */
    public void showRoomInfoView(boolean value) {
        if (headLayout != null) {
            // INVISIBLE rather than GONE, so the header keeps its space in the layout when hidden.
            headLayout.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 观众在线列表初始化
     */
    protected void initAudienceList(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        audienceRecyclerView = (AudienceTouchRecyclerView) view.findViewById(R.id.audience_avatar_list);
        audienceRecyclerView.setLayoutManager(layoutManager);

        // convert is left empty; binding goes through convertWithPosition so bindAudienceItem
        // knows the row index for the top-three frames.
        audienceAdapter = new CommonSingleTypeAdapter<SimpleUser>(getActivity(), R.layout.mint_avatar_layout_item, layoutManager) {
            @Override
            public void convert(RecyclerViewHolder helper, SimpleUser item) {

            }

            @Override
            protected void convertWithPosition(RecyclerViewHolder helper, SimpleUser item, int position) {
                bindAudienceItem(helper, item, position);
            }
        };

        audienceRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Scroll offsets are saved only when scrolling stops; updateAudienceList scrolls
                // by them after it replaces the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    audienceRecyclerViewScrollX = recyclerView.getScrollX();
                    audienceRecyclerViewScrollY = recyclerView.getScrollY();
                }
            }
        });

        // The adapter works directly on audienceList, which every later update modifies.
        audienceAdapter.setmDatas(audienceList);
        audienceRecyclerView.setAdapter(audienceAdapter);
    }

    private int audienceRecyclerViewScrollX;
    private int audienceRecyclerViewScrollY;

    /**
     * onAudienceInfoReady runs for every callback value, including null or types other than
     * AudienceLiveRoomInfo, so subclasses carry on even when no room data was applied.
     */
    protected BaseCallBack<Object> roomInfoCallBack = new BaseCallBack<Object>() {
        @Override
        public void callBack(Object callBackInfo) {

            if (callBackInfo instanceof AudienceLiveRoomInfo) {
                setAudienceLiveRoomInfo((AudienceLiveRoomInfo) callBackInfo);
                updateView();
            }

            onAudienceInfoReady();
        }
    };

    /**
     * 观众信息取完以后
     */
    abstract protected void onAudienceInfoReady();

    /**
     * A User opens the user card for the current room, so anchorRoom must be set; an ItemGuardData
     * plays the guard animation unless the guard's user is the signed-in user, with consume type 2
     * passed as isRenew.
     */
    protected BaseCallBack<User> userCardCallBack = new BaseCallBack() {
        @Override
        public void callBack(Object object) {
            if (null != object){
                if (object instanceof User){
                    getUserCardComponent().handleUserInfoCard(anchorRoom.getRoomId(), (User) object, 16);
                }else if (object instanceof ItemGuardData){
                    ItemGuardData guardData = (ItemGuardData) object;
                    if (null != guardData && null !=guardData.getUser() && !MintSDKUserInfoManager.getInstance().getUserId().equals(guardData.getUser().getUserId())){
                        openGuardAnimation(guardData.getConsumeType()==2,guardData.getUser());
                    }
                }
            }
        }
    };

    /**
     * 请求观众列表及守护人数
     */
    public void bindAudienceData() {
        // Does nothing without anchorRoom. The guard count updates for any non-null response, but
        // the audience strip updates only for a non-empty list, so an empty reply keeps the
        // previous avatars; errors are shown as a toast.
        if (anchorRoom != null) {
            NetRequestUtil.getLiveRoomUserList(anchorRoom.getRoomId() + "", new IJsonObjectParse<LiveRoomUserListInfo>() {
                @Override
                public void parseObject(LiveRoomUserListInfo object) {
                    if (object != null) {
                        updateGuardInfo(object.getGuardCount() + "");
                    }
                    if (object != null && object.getUserList() != null) {
                        ArrayList<SimpleUser> userList = object.getUserList();
                        if (userList.size() > 0) {
                            updateAudienceList(userList);
                        }
                    }
                }

                @Override
                public void onError(String msg, int errorCode) {
                    ToastUtil.showToast(msg);
                }
            });
        }
    }

    public void updateView() {
        // Order: header from current fields, then the asynchronous audience request, then chat
        // tips, then channel layout, which also makes the header visible.
        bindAnchorInfo();
        bindAudienceData();
        AudienceEnterTips();
        applyChannelLayout();
    }

    /**
     * 公告与观众进场信息提示
     */
    public void AudienceEnterTips() {
        // The announcement is posted only while the global PlatformConfig.isFirstEnter is true,
        // and the flag is cleared right away, so it appears once until something else resets it.
        if (StringUtil.isNotBlank(announcement)) {
            if (chatProcessor == null) {
                // Returning here also skips the entry tip below, which needs the chat processor as
                // well.
                return;
            }
            if (PlatformConfig.isFirstEnter) {
                chatProcessor.updateAnnounceMsgInfo(announcement);
                PlatformConfig.isFirstEnter = false;
            }
        }

        // The entry tip comes from the audience response, so it appears only after
        // setAudienceLiveRoomInfo has run.
        if (null != audienceEnterData && null != chatProcessor){
            chatProcessor.updateUserEnterInfo(audienceEnterData);
        }
    }

    /**
     * Stores the count for the room id in UserPageManager when a room is known, then shows it as
     * plain text, for example 57 becomes "57".
     */
    public void updateFollowCount(int num) {
        if (anchorRoom != null) {
            UserPageManager.saveRoomOnlineNun(anchorRoom.getRoomId() + "", num);
        }
        anchorWatchNumberView.setText(num + "");
    }

    /**
     * ico排名图标刷新
     */
    public void updateRankInfo(String info) {
        // info must parse as a long. The values 500 stored and "300" given are ignored; "800" is
        // formatted into both views and becomes the new maximum; an equal value is shown again.
        String update = getResources().getString(R.string.mint_live_room_contribution_info);
        String update1 = getResources().getString(R.string.mint_live_room_contribution_info1);
        String update_sdk = getResources().getString(R.string.mint_live_room_contribution_info_sdk);
        if (Long.parseLong(info) >= contributionValues) {
            tvContributionValues.setText(Html.fromHtml(String.format(update1, info)));
            contributionValuesSdkView.setText(String.format(update_sdk, info));
            contributionValues = Long.parseLong(info);
        }
    }

    public void updateGuardInfo(String info) {
        String guardString = getResources().getString(R.string.mint_guard);
        // The guard count is put into the template and rendered as HTML, so the string resource
        // may carry markup.
        tvGuardNum.setText(Html.fromHtml(String.format(guardString, info)));
    }

    /**
     * 更改关注按钮的状态
     *
     * @param eventData:参数不为null，说明关注操作
     */
    public void updateFollowButton(boolean isFollowed, FollowAnchorData eventData) {

        // Only an audience member in MINT_APP is affected: the button is hidden when following,
        // and the follow-prompt timer is cancelled on follow and restarted when not following.
        if (!isAnchor && PlatformConfig.getChannelType() == ChannelType.MINT_APP) {
            followedAnchorView.setVisibility(isFollowed ? View.GONE : View.VISIBLE);
            // 关注弹框处理
            if (ChannelType.MINT_NEWS_SDK != PlatformConfig.getChannelType()) {
                if (timer != null) {
                    if (isFollowed) {
                        timer.cancel();
                    } else {
                        timer.start();
                    }
                }
            }
            //关注成功 发送关注聊天信息
            if (null != eventData && isFollowed) {
                chatProcessor.updateFollowMsgInfo(eventData);
            }
        }
    }

    /**
     * A null or empty list is ignored, so the strip never clears itself. The first list is
     * appended. After that the list is replaced only if the size differs or any user id differs at
     * the same index: [A,B,C] to [A,C,B] refreshes, but the same three ids in the same order does
     * not notify.
     */
    public void updateAudienceList(List<SimpleUser> audiences) {
        if (null != audiences && audiences.size() != 0) {
            if (isFirstGetAudienceList) {
                audienceList.addAll(audiences);
                audienceAdapter.notifyDataSetChanged();
                isFirstGetAudienceList = false;
            } else {
                if (null != audienceList) {
                    boolean isRefresh = false;
                    if (audiences.size() == audienceList.size()) {
                        for (int i = 0; i < audiences.size(); i++) {
                            if (!audiences.get(i).getUserId().equals(audienceList.get(i).getUserId())) {
                                isRefresh = true;
                            }
                        }
                    } else {
                        isRefresh = true;
                    }
                    if (isRefresh) {
                        audienceList.clear();
                        audienceList.addAll(audiences);
                        audienceAdapter.notifyDataSetChanged();
                        // After a refresh the strip is moved by the offsets saved when scrolling
                        // last stopped.
                        audienceRecyclerView.scrollBy(audienceRecyclerViewScrollX, audienceRecyclerViewScrollY);
                    }
                }
            }
        }
    }

    /**
     * LIVE_EXCHANGE_YX_LOGIN_INFO stops the heart-beat and re-enters the room through the login
     * controller; if the controller answers with AudienceLiveRoomInfo, roomInfoCallBack starts the
     * heart-beat again. Recharge and share notices go to the overridable hooks; other action types
     * are ignored.
     */
    public void onEventMainThread(MsgEvent event) {
        if (event != null) {
            switch (event.getActionType()) {
                case LIVE_EXCHANGE_YX_LOGIN_INFO:
                    stopUserHeartBeat();
                    if (loginController != null && anchorRoom != null) {
                        loginController.audienceEnterLiveRoom(anchorRoom.getRoomId());
                    }
                    break;
                case APP_INVOKER_RECHARGE_NOTIFY:
                    onRechargeFinished(event.getMsg());
                    break;
                case APP_INVOKER_SHARE_NOTIFY:
                    onShareFinished(event.getMsg());
                    break;
                case NET_NO_AVAILABLE:
                    // The no-network toast appears only in the MINT_APP channel.
                    if (ChannelType.MINT_APP == PlatformConfig.getChannelType()){
                        ToastUtil.showToast("网络出错啦 ,请检查你的网络状态");
                    }
                    break;
            }
        }
    }

    @Override
    public void recharge(String msg) {
        // After the parent handles the recharge, the same hook used by the recharge event runs.
        super.recharge(msg);
        onRechargeFinished(msg);
        Logger.d("recharge() called with: " + msg);
    }

    /**
     * Default hooks only log; subclasses override them to react to recharge or share completion.
     */
    protected void onRechargeFinished(String msg) {
        Logger.i("充值完成通知");
    }

    protected void onShareFinished(String msg) {
        Logger.i("分享完成通知");
    }

    protected void showRankWindow() {
        // Shown only while the activity is alive, its fragment manager is not destroyed and a room
        // is known. userCardCallBack is attached, so taps in the rank list open user cards or the
        // guard animation.
        if (getActivity() != null && !getActivity().isFinishing() && !getFragmentManager().isDestroyed() && null != anchorRoom) {
            rankWindow = new RankWindow(anchorRoom.getRoomId(), getActivity());
            rankWindow.setUserWindowCallback(userCardCallBack);

            if (UIUtil.isLandscape(getActivity())) {
                // In landscape the window is 280 dp wide, spans the screen height minus the status
                // bar and slides in from the bottom-right corner; in portrait it wraps its width,
                // fills the height and rises from the bottom.
                rankWindow.setWidth(UIUtil.dip2px(getActivity(), 280));
                rankWindow.setHeight(UIUtil.getScreenHeight(getActivity()) - ViewUtil.getStatusBarHeight(getActivity()));
                rankWindow.setAnimationStyle(R.style.AnimRight);
                rankWindow.showAtLocation(rankWindow.getContentView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            } else {
                rankWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                rankWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rankWindow.setAnimationStyle(R.style.AnimBottom);
                rankWindow.showAtLocation(rankWindow.getContentView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    protected void openReport() {
        // checkLogin sends a signed-out user to login and returns false, so the report page opens
        // only for a signed-in user and an anchor with a non-blank user id.
        if (checkLogin() && hasAnchorUserId()) {
            MintSDKWebControl.getInstance().startReportActivity(getActivity(), anchorInfo.getUserId());
        }
    }

    private void openGuardAnimation(boolean isRenew, User user) {
        // The dialog is given the anchor, the guard user, whether it is a renewal, the orientation
        // and both header text views.
        GuardBuySuccessDialogFragment dialogFragment = new GuardBuySuccessDialogFragment();
        dialogFragment.anchor = anchorInfo;
        dialogFragment.user = user;
        dialogFragment.isRenew = isRenew;
        dialogFragment.tvGuardNum = tvGuardNum;
        dialogFragment.tvContributionValues = tvContributionValues;
        dialogFragment.isLandscape = UIUtil.isLandscape(getActivity());
        // The tag adds the current time in milliseconds, so each guard animation is shown under
        // its own tag.
        dialogFragment.show(getActivity().getSupportFragmentManager(), GuardBuySuccessDialogFragment.class.getName()+System.currentTimeMillis());
    }

    protected void followAnchor() {
        // A signed-out user is sent to login; otherwise a follow request is sent for a non-null
        // anchor. On a non-null response updateFollowButton(true, eventData) hides the button,
        // cancels the prompt timer and posts the follow message before the anchor is recorded in
        // UserPageManager; a null response does nothing.
        if (!MintSDKLoginHelper.isLogin()) {
            MintSDKLoginHelper.goToLogin(getActivity(), null);
        } else if (anchorInfo != null) {
            HaboTracker.onEvent("点击关注", "触发位置", "从直播间关注按钮");
            HaboTracker.onEvent("点击关注", "用户行为", "关注");
            NetRequestUtil.focus(anchorInfo.getUserId(), new IJsonObjectParse<FollowAnchorResponse>() {
                @Override
                public void parseObject(FollowAnchorResponse object) {
                    if (object != null) {
                        ToastUtil.showToast(R.string.mint_subscribe_success);
                        updateFollowButton(true, object.getEventData());
                        UserPageManager.focus(anchorInfo);
                    }
                }

                @Override
                public void onError(String msg, int errorCode) {
                    ToastUtil.showToast(R.string.mint_subscribe_fail);
                }
            });
        }
    }

    protected void sendChatMessage(final String content, int type, final BaseCallBack callBack) {
        // Returns without any message if the content is blank, the chat processor is gone, the
        // room id is missing or zero, or no user id is signed in.
        if (StringUtil.isBlank(content) || chatProcessor == null || !hasValidRoom()
                || !StringUtil.isNotBlank(MintSDKUserInfoManager.getInstance().getUserId())) {
            return;
        }
        // Sending is disabled until the result arrives, so repeated taps cannot send the same text
        // twice while the request is pending.
        setSendEnabled(false);

        if (isAnchor) {
            HaboTracker.onEvent("直播中", "主播行为", "聊天的发送按钮");
        } else {
            HaboTracker.onEvent("观众进入直播间", "用户行为", "聊天的发送按钮");
        }

        // The callback re-enables sending first. On success the subclass hook runs before
        // callBack(true); on failure a non-blank result is shown as a toast and callBack(false)
        // follows, so callBack must be non-null and result non-null on failure.
        chatProcessor.sendChatMsg(anchorRoom.getRoomId() + "", content, type, new SimpleCallback<String>() {
            @Override
            public void onResult(boolean success, String result) {
                setSendEnabled(true);

                if (success) {
                    onChatSendResult(success);
                    callBack.callBack(true);
                } else {
                    if (!result.trim().isEmpty()) {
                        ToastUtil.showToast(result);
                    }
                    callBack.callBack(false);
                }
            }
        });
    }

    abstract protected void onChatSendResult(boolean success);

    protected void setSendEnabled(boolean enable) {
        if (sendButton != null) {
            sendButton.setEnabled(enable);
            sendButton.setClickable(enable);
        }
    }

    public void startUserHeartBeat(String roomId) {
        // The heart-beat loop period is 60000 ms, one beat a minute, sent for the signed-in user
        // id and the given room id.
        HQCountManager.getInstance().setLoopTime(60000L);
        HQCountManager.getInstance().startHeartBeatForMint(MintSDKUserInfoManager.getInstance().getUserId(), roomId);
    }

    public void stopUserHeartBeat() {
        // Cancels the shared HQCountManager task and stops and drops the local timer if one
        // exists.
        HQCountManager.getInstance().cancelTaskTime();
        if (heartBeatTimer != null) {
            heartBeatTimer.stopTimer();
            heartBeatTimer = null;
        }
    }

    protected boolean hasValidRoom() {
        // A room id of 0 counts as no room.
        return anchorRoom != null && anchorRoom.getRoomId() != 0;
    }

    protected boolean hasAnchorUserId() {
        return anchorInfo != null && StringUtil.isNotBlank(anchorInfo.getUserId());
    }

    protected boolean showSwitchRoomGuide() {
        // Outside the news SDK and only while the preference flag is unset. The flag is written
        // only when the guide is actually shown in portrait, so a landscape call returns false and
        // leaves the guide for a later call.
        if (ChannelType.MINT_NEWS_SDK != PlatformConfig.getChannelType() && !SharedPreferenceUtils.getInstance().getBoolean(HAS_SHOW_SWITCH_ROOM_GUIDE, false)) {
            if (!UIUtil.isLandscape(getContext())) {
                DialogUtil.showUserGuideWindow(getActivity(), 1);
                SharedPreferenceUtils.getInstance().putBoolean(HAS_SHOW_SWITCH_ROOM_GUIDE, true);
                return true;
            }
        }
        return false;
    }

    /**
     * 观众头像条目绑定，前三名显示金银铜头像框
     */
    protected void bindAudienceItem(RecyclerViewHolder viewHolder, final SimpleUser audience, final int position) {
        // Avatars are requested at 30 by 30 with a default head icon. From index 3 on, a custom
        // circle frame is shown when the user has one, otherwise the frame is made invisible.
        if (viewHolder != null && audience != null) {
            ImageView gradeBg = (ImageView) viewHolder.getView(R.id.mint_live_room_user_grade);
            CustomDraweeView avatarView = (CustomDraweeView) viewHolder.getView(R.id.audiens_avatar);
            if (StringUtil.isNotBlank(audience.getAvatar())) {
                avatarView.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(audience.getAvatar(), 30, 30),
                        R.drawable.mint_head_icon);
            }
            if (!TextUtils.isEmpty(audience.getAvatarCircleUrl()) && position > 2) {
                gradeBg.setVisibility(View.VISIBLE);
                // The frame view is tagged with this user's id right before its circle image is
                // requested.
                gradeBg.setTag(R.id.image_tag, audience.getUserId());
                if (gradeBg.getTag(R.id.image_tag) != null
                        && TextUtils.equals((CharSequence) gradeBg.getTag(R.id.image_tag), audience.getUserId())) {
                    ImageLoaderUtil.getInstance().loadImageByFitCenter(audience.getAvatarCircleUrl(), 38, 38, gradeBg);
                }
            } else {
                gradeBg.setVisibility(View.INVISIBLE);
            }
            // Indexes 0, 1 and 2 always get the gold, silver and copper frames, which replace any
            // custom frame and are made visible.
            if (position < 3) {
                switch (position) {
                    case 0:
                        gradeBg.setImageBitmap(BitmapUtil.readBitMap(getActivity(), R.drawable.mint_live_room_user_avatar_gold));
                        break;
                    case 1:
                        gradeBg.setImageBitmap(BitmapUtil.readBitMap(getActivity(), R.drawable.mint_live_room_user_avatar_silver));
                        break;
                    case 2:
                        gradeBg.setImageBitmap(BitmapUtil.readBitMap(getActivity(), R.drawable.mint_live_room_user_avatar_copper));
                        break;
                    default:
                        break;
                }
                gradeBg.setVisibility(View.VISIBLE);
            }
            // Rapid double taps are ignored, and no card opens when no room is known.
            viewHolder.getView(R.id.audiens_avatar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NoDoubleClickUtil.isFastDoubleClick() && anchorRoom != null) {
                        getUserCardComponent().handleUserInfoCard(anchorRoom.getRoomId(), audience);
                    }
                }
            });
        }
    }

    /**
     * Inflates a follow card for the anchor; anchorInfo must be non-null, because its avatar and
     * nick are read without a check.
     */
    private void notifyFollowAnchorPopu(View parent) {
        if (parent != null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.mint_notify_follow_anchor_layout, null, true);
            CustomDraweeView anchorAvatar = (CustomDraweeView) contentView.findViewById(R.id.anchor_avatar);
            TextView anchorName = (TextView) contentView.findViewById(R.id.anchor_name);
            TextView followDes = (TextView) contentView.findViewById(R.id.follow_des);
            TextView followAnchor = (TextView) contentView.findViewById(R.id.follow_anchor);

            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (UIUtil.isLandscape(getContext())) {
                // In landscape the width is the screen width minus 74 dp on each side, for example
                // 1920 px at density 3 gives 1920 - 2 * 222 = 1476 px.
                width = UIUtil.getScreenWidth(PlatformConfig.getAppContext()) - 2 * UIUtil.dip2px(PlatformConfig.getAppContext(), 74);
            }
            final PopupWindow mPopupWindow = new PopupWindow(contentView,
                    width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.AnimBottom);
            // A background drawable is set so that outside touches can dismiss the popup, as
            // setOutsideTouchable requests.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.update();
            boolean isLandscape = UIUtil.isLandscape(getActivity());
            // In portrait the card is raised by the navigation bar height and shifted 74 dp from
            // the left edge.
            int paddingBottom = isLandscape ? 0 : UIUtil.getNavBarHeight(getActivity());
            mPopupWindow.showAtLocation(parent,
                    Gravity.BOTTOM | Gravity.LEFT, UIUtil.dip2px(PlatformConfig.getAppContext(), 74), paddingBottom);

            anchorAvatar.loadBorderRoundPicByUrl(CustomDraweeView.parseImageUrl(anchorInfo.getAvatar(), 70, 70),
                    3f, R.color.mint_ffffff);
            anchorName.setText(anchorInfo.getNick());
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissing the card stops the countdown, so the prompt is not scheduled
                    // again by this timer.
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            });
            followAnchor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same follow flow as followAnchor, but a success also dismisses the card and
                    // drops the timer so it cannot restart.
                    if (!MintSDKLoginHelper.isLogin()) {
                        MintSDKLoginHelper.goToLogin(getActivity(), null);
                    } else if (anchorInfo != null) {
                        HaboTracker.onEvent("点击关注", "触发位置", "从主播间关注提示卡");
                        HaboTracker.onEvent("点击关注", "用户行为", "关注");
                        NetRequestUtil.focus(anchorInfo.getUserId(), new IJsonObjectParse<FollowAnchorResponse>() {
                            @Override
                            public void parseObject(FollowAnchorResponse object) {
                                if (object != null) {
                                    ToastUtil.showToast(R.string.mint_subscribe_success);
                                    updateFollowButton(true, object.getEventData());
                                    mPopupWindow.dismiss();

                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    UserPageManager.focus(anchorInfo);
                                }
                            }

                            @Override
                            public void onError(String msg, int errorCode) {
                                ToastUtil.showToast(R.string.mint_subscribe_fail);
                            }
                        });
                    }
                }
            });
            // Set after the popup is shown, so later countdowns skip it.
            hasShownFollowPopup=true;
        }
    }

    private void showFollowAnchorNotify(boolean isFollowing) {
        // Any earlier countdown is cancelled before a new one replaces it, so only one prompt
        // timer is ever running from this method.
        if (timer != null) {
            timer.cancel();
        }
        // Runs 120000 ms with a tick each 1000 ms. Integer division makes the check true while
        // 1000 to 1999 ms remain, for example 1500 / 1000 = 1, so the popup appears about two
        // minutes after start and the timer then cancels itself.
        timer = new CountDownTimer(1000 * 2 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished / 1000 == 1) {
                    //弹框逻辑
                    if(!hasShownFollowPopup){
                        notifyFollowAnchorPopu(getView());
                    }
                    cancel();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        if (timer != null) {
            // The timer starts only when the user is not yet following.
            if (isFollowing) {
                timer.cancel();
            } else {
                timer.start();
            }
        }
    }

    /**
     * @return true 已经登录
     */
    protected boolean checkLogin() {
        if (!MintSDKLoginHelper.isLogin()) { //需要登陆，跳转到登陆界面
            // The toast needs the fragment to be attached to read its string, so it is shown only
            // when added; the login redirect happens either way.
            if (isAdded()) {
                ToastUtil.showToast(getString(R.string.mint_need_login_tips));
            }
            MintSDKLoginHelper.goToLogin(getActivity(), null);
            return false;
        }
        return true;
    }

    /**
     * @return true 已经登录
     */
    protected boolean checkLoginByChannel() {
        boolean bRet = false;
        // Both known channels run the same login check; any other channel returns false without
        // prompting.
        switch (PlatformConfig.getChannelType()) {
            case MINT_APP:
                bRet = checkLogin();
                break;
            case MINT_NEWS_SDK:
                bRet = checkLogin();
                break;
            default:
                break;
        }
        return bRet;
    }

    protected void setRoomInfoVisible(boolean visible) {
        // The audience strip and anchor block are shown or removed together. MINT_APP also toggles
        // the contribution and guard views; MINT_NEWS_SDK toggles only the SDK contribution view.
        if (visible) {
            audienceRecyclerView.setVisibility(View.VISIBLE);
            anchorInfoContainer.setVisibility(View.VISIBLE);
        } else {
            audienceRecyclerView.setVisibility(View.GONE);
            anchorInfoContainer.setVisibility(View.GONE);
        }
        switch (PlatformConfig.getChannelType()) {
            case MINT_APP:
                if (visible) {
                    tvContributionValues.setVisibility(View.VISIBLE);
                    tvGuardNum.setVisibility(View.VISIBLE);
                } else {
                    tvContributionValues.setVisibility(View.GONE);
                    tvGuardNum.setVisibility(View.GONE);
                }
                break;
            case MINT_NEWS_SDK:
                if (visible) {
                    contributionValuesSdkView.setVisibility(View.VISIBLE);
                } else {
                    contributionValuesSdkView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void releaseResource() {
        // Each helper is released and set to null, so a second call skips it. The anchor is then
        // removed from UserPageManager; heart-beat cancellation is left to stopUserHeartBeat and
        // onDestroy.
        if (rankWindow != null) {
            rankWindow.releaseResource();
            rankWindow = null;
        }
        if (chatProcessor != null) {
            chatProcessor.releaseResource();
            chatProcessor = null;
        }
        if (loginController != null) {
            loginController.releaseResource();
            loginController = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        UserPageManager.removeUser(anchorInfo);
    }

    @Override
    protected void onHide() {
        super.onHide();
        Logger.d("onHideFragment() called with: ");
    }

    @Override
    protected void onShow() {
        super.onShow();
        Logger.d("onShowFragment() called with: ");
    }
    /**
     * Bound to the thread that creates the fragment; used only for the delayed landscape layout.
     */
    Handler mainHandler = new Handler();

    @Override
    protected void setPortrait() {
        super.setPortrait();
        if (null != chatProcessor) {
            // Portrait chat list: 160 dp high, screen width minus 48 dp wide and 60 dp bottom
            // margin; at 1080 px width and density 3 that is 1080 - 144 = 936 px.
            ViewGroup.LayoutParams layoutParams = chatProcessor.getMessageView().getLayoutParams();
            layoutParams.height = UIUtil.dip2px(PlatformConfig.getAppContext(), 160);
            int screenWidth = UIUtil.getScreenWidth(PlatformConfig.getAppContext());
            int paddingWidth = UIUtil.dip2px(PlatformConfig.getAppContext(), 48);
            int realScreenWidth = screenWidth - paddingWidth;
            layoutParams.width = realScreenWidth;
            ViewUtil.setBottomDp(layoutParams, 60);
            chatProcessor.notifyDataScrollView();
        }
    }

    @Override
    protected void setLandscape() {
        super.setLandscape();
        // The landscape layout is applied 50 ms later on mainHandler, and is dropped if the
        // activity is finishing by then.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    landHandle();
                }
            }
        }, 50);
    }

    private void landHandle() {
        if (null != chatProcessor) {
            boolean hasNavigationBar = UIUtil.checkDeviceHasNavigationBar(getContext());
            // Width is 329 dp, or 250 dp when the device has a navigation bar; height is 133 dp
            // and the bottom margin 8 dp.
            int paddingWidth = 329;
            if (hasNavigationBar) {
                paddingWidth = 250;
            }
            ViewGroup.LayoutParams layoutParams = chatProcessor.getMessageView().getLayoutParams();
            layoutParams.height = UIUtil.dip2px(PlatformConfig.getAppContext(), 133);
            layoutParams.width = UIUtil.dip2px(PlatformConfig.getAppContext(), paddingWidth);
            ViewUtil.setBottomDp(layoutParams, 8);
            chatProcessor.notifyDataScrollView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the shared heart-beat task even when stopUserHeartBeat was never called.
        HQCountManager.getInstance().cancelTaskTime();
    }
}
