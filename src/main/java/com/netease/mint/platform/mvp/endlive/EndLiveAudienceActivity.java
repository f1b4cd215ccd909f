/*
 * Shows the screen an audience member sees after a live room ends: the ended room's anchor with a
 * cover background and a follow button, plus up to two recommended live rooms or replays. initView
 * builds the views, the presenter and its anonymous view, and must run before initData, which uses
 * both. initData reads the end type and room id from the intent and takes the recommendation left
 * in the static mLiveEndRecommend. Type 0 passes the room id to the presenter's getRecommendList,
 * and type 1 hands the stored recommendation straight to updateRecommendView. Leaving through
 * close, a recommended room or onDestroy reports the exit of the ended room to the server at most
 * once.
 */
package com.netease.mint.platform.mvp.endlive;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.UpdateActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.LiveEndRecommend;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.FeedRoom;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.platform.data.bean.common.ReplayRoomBean;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.platform.mvp.endlive.contract.EndLiveAudienceContract;
import com.netease.mint.platform.mvp.endlive.presenter.EndLiveAudiencePresenter;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.utils.UnitUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面：观众退出
 */
public class EndLiveAudienceActivity extends UpdateActivity implements View.OnClickListener {
    private CustomDraweeView cdv_bg;
    private ImageView cdv_avatar_bg;
    private TextView tv_nick;
    private FrameLayout fl_left;
    private FrameLayout fl_right;

    private ImageView mint_iv_close;
    private ImageView mint_iv_sdk_close;
    private TextView btn_subscribe;

    private RecommendItemViewHolder leftRecommendItemViewHolder;
    private RecommendItemViewHolder rightRecommendItemViewHolder;

    /**
     * Id of the ended room, taken from the intent; while it is 0, leavePreLiveRoom sends no exit
     * report.
     */
    private long roomId;
    private CustomDraweeView cdv_avatar;
    /**
     * Items from the latest recommendation; only the first two are ever displayed.
     */
    private List<HomeData> roomList;

    /**
     * Hand-off slot that initData copies into liveEndRecommend, so it must be set before the
     * activity starts; being static, it is shared by every instance.
     */
    public static LiveEndRecommend mLiveEndRecommend;

    /**
     * Recommendation currently shown; its anchor is the object the follow button and avatar click
     * act on, and its room, when set, supplies the cover image.
     */
    public LiveEndRecommend liveEndRecommend;
    public User anchor;//当前活跃返回的主播或者下播时的主播信息

    /**
     * Cleared by the first leavePreLiveRoom call, so the exit request goes out at most once even
     * though close, enterLiveRoom and onDestroy all call it.
     */
    private boolean need_client_leave = true;
    /**
     * 0 means fetch recommendations for roomId, 1 means render the handed-over recommendation as
     * it is; any other value renders nothing.
     */
    private int endType;
    /**
     * Created with the activity, so runnables posted by loadAnchorView run on that thread's
     * message queue.
     */
    Handler handler = new Handler();

    /**
     * Static hook used to open replays; while it is null, tapping a replay item does nothing.
     */
    public static OnAppCallBack onAppCallBack;

    public static OnAppCallBack getOnAppCallBack() {
        return onAppCallBack;
    }

    public static void setOnAppCallBack(OnAppCallBack onAppCallBack) {
        EndLiveAudienceActivity.onAppCallBack = onAppCallBack;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.mint_activity_user_exit);
        // Must follow setContentView, because it looks up the close and subscribe views in this
        // layout.
        processSdkChannel();

        cdv_avatar = (CustomDraweeView) findViewById(R.id.cdv_avatar);
        cdv_bg = (CustomDraweeView) findViewById(R.id.cdv_bg);
        cdv_avatar_bg = (ImageView) findViewById(R.id.cdv_avatar_bg);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        fl_left = (FrameLayout) findViewById(R.id.fl_left);
        fl_right = (FrameLayout) findViewById(R.id.fl_right);

        cdv_avatar.setOnClickListener(this);
        tv_nick.setOnClickListener(this);
        //MVP
        presenter = new EndLiveAudiencePresenter();
        // View the presenter reports to; showDialog and hideDialog do nothing here.
        audienceView = new EndLiveAudienceContract.AView() {
            @Override
            public void showDialog() {

            }

            @Override
            public void hideDialog() {

            }

            @Override
            public void showToast(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void updateRecommendView(LiveEndRecommend liveEndRecommend) {
                if (liveEndRecommend != null) {
                    // A fetched recommendation takes over the room of the one handed in, so the
                    // cover chosen in loadAnchorView keeps showing the ended room.
                    if (liveEndRecommend != null && EndLiveAudienceActivity.this.liveEndRecommend != null){
                        liveEndRecommend.room = EndLiveAudienceActivity.this.liveEndRecommend.room;
                    }
                    EndLiveAudienceActivity.this.liveEndRecommend = liveEndRecommend;
                    User anchor = liveEndRecommend.getAnchor();
                    // Falls back to the anchor saved in initData and writes it back, so the avatar
                    // and follow clicks still find an anchor.
                    if (anchor == null) {
                        anchor = EndLiveAudienceActivity.this.anchor;
                        liveEndRecommend.setAnchor(anchor);
                    }
                    loadAnchorView(anchor);
                    EndLiveAudienceActivity.this.roomList = liveEndRecommend.getRecommendItems();//直播间的房间列表
                    // A null list leaves both slots unchanged; an empty list hides both, one item
                    // fills only the left slot, and two or more fill both from the first two
                    // items. INVISIBLE keeps each slot's space in the layout.
                    if (roomList != null) {
                        if (roomList.size() == 0) {
                            leftRecommendItemViewHolder.rootView.setVisibility(View.INVISIBLE);
                            rightRecommendItemViewHolder.rootView.setVisibility(View.INVISIBLE);
                        } else if (roomList.size() == 1) {
                            leftRecommendItemViewHolder.rootView.setVisibility(View.VISIBLE);
                            rightRecommendItemViewHolder.rootView.setVisibility(View.INVISIBLE);
                            loadView(leftRecommendItemViewHolder, roomList.get(0));
                        } else {
                            leftRecommendItemViewHolder.rootView.setVisibility(View.VISIBLE);
                            rightRecommendItemViewHolder.rootView.setVisibility(View.VISIBLE);
                            loadView(leftRecommendItemViewHolder, roomList.get(0));
                            loadView(rightRecommendItemViewHolder, roomList.get(1));
                        }
                    }

                }
            }
        };
        // The item holders are created further down, so updateRecommendView relies on initView
        // having finished before it runs.
        presenter.attachView(audienceView);

        //推荐item的宽高处理(宽=高=(屏宽-1dp)/2)
        int heightPx = (UIUtil.getScreenWidth(PlatformConfig.getAppContext()) - UIUtil.dip2px(PlatformConfig.getAppContext(), 1)) / 2;
        fl_left.getLayoutParams().width = heightPx;
        fl_left.getLayoutParams().height = heightPx;

        fl_right.getLayoutParams().width = heightPx;
        fl_right.getLayoutParams().height = heightPx;
        LayoutInflater inflater = LayoutInflater.from(this);
        //左部分
        View leftView = inflater.inflate(R.layout.mint_item_hotfragment, null);
        leftRecommendItemViewHolder = new RecommendItemViewHolder(leftView);
        fl_left.addView(leftView);

        //右部分
        View rightView = inflater.inflate(R.layout.mint_item_hotfragment, null);
        rightRecommendItemViewHolder = new RecommendItemViewHolder(rightView);
        fl_right.addView(rightView);
    }


    private void processSdkChannel() {
        mint_iv_close = (ImageView) findViewById(R.id.mint_iv_close);
        mint_iv_sdk_close = (ImageView) findViewById(R.id.mint_iv_sdk_close);
        btn_subscribe = (TextView) findViewById(R.id.btn_subscribe);

        mint_iv_close.setOnClickListener(this);
        mint_iv_sdk_close.setOnClickListener(this);
        btn_subscribe.setOnClickListener(this);

        // The Mint app channel gets its own close icon and the follow button; every other channel
        // gets the SDK close icon and no follow button. onClick treats both close icons the same.
        if (ChannelType.MINT_APP == PlatformConfig.getChannelType()) {
            mint_iv_close.setVisibility(View.VISIBLE);
            mint_iv_sdk_close.setVisibility(View.GONE);
            btn_subscribe.setVisibility(View.VISIBLE);
        } else {
            mint_iv_close.setVisibility(View.GONE);
            mint_iv_sdk_close.setVisibility(View.VISIBLE);
            btn_subscribe.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            endType = intent.getIntExtra("END_TYPE", 0);//结束类型
            // Read as an int extra and widened to long; without the extra it stays 0, which turns
            // off the exit report.
            roomId = intent.getIntExtra("END_ROOM_ID", 0);//房间ID
            liveEndRecommend = mLiveEndRecommend;
            // Type 0 requests the list only when a recommendation was handed over, keeping its
            // anchor as the fallback; without one, nothing is requested or rendered.
            if (endType == 0) {
                if (liveEndRecommend != null) {
                    anchor = liveEndRecommend.getAnchor();
                    presenter.getRecommendList(roomId);
                }
            } else if (endType == 1) {
                audienceView.updateRecommendView(liveEndRecommend);
            }

        }

    }

    @Override
    public void loginUpdate(AccessTokenBean tokenBean) {
        super.loginUpdate(tokenBean);
    }

    public void loadView(RecommendItemViewHolder holder, HomeData roomData) {//加载房间信息
        holder.loadView(roomData);
    }

    public void loadAnchorView(final User user) {//加载主播信息
        if (user != null) {
            // Posted to the handler, so the text, images and button state are set on the
            // activity's thread after the current message is handled.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tv_nick.setText(user.getNick());
                    String url = user.getAvatar();
                    // The cover prefers the room's live cover to the anchor's avatar and is used
                    // both for the round 103x103 avatar and for the background.
                    if (liveEndRecommend != null && liveEndRecommend.room != null) {
                        url = liveEndRecommend.room.getLiveCoverUrl();
                    }
                    cdv_avatar.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(url, 103, 103));

                    // The background is requested at a third of the screen in dp, with the height
                    // capped at 600 and the width scaled by the same ratio. E.g. 360dp wide and
                    // 616dp tall gives 120x205; 1200x2400dp would give 400x800, capped to 300x600.
                    int maxWidthPx = UIUtil.getScreenWidth(PlatformConfig.getAppContext());
                    int maxWidthDp = UIUtil.px2dip(PlatformConfig.getAppContext(), maxWidthPx);
                    int maxWidth = maxWidthDp / 3;
                    int maxHeightPx = UIUtil.getScreenHeight(PlatformConfig.getAppContext()) - UIUtil.getStatusBarHeight(PlatformConfig.getAppContext());
                    int maxHeightDp = UIUtil.px2dip(PlatformConfig.getAppContext(), maxHeightPx);
                    int maxHeight = maxHeightDp / 3;
                    if (maxHeight > 600) {
                        maxWidth = maxWidth * 600 / maxHeight;
                        maxHeight = 600;
                    }
                    cdv_bg.loadPicByUrl(CustomDraweeView.parseImageUrl(url, maxWidth, maxHeight));
                    //当前渠道信息
                    if (PlatformConfig.getChannelType() == ChannelType.MINT_APP) {
                        if (user == null || MintSDKUserInfoManager.getInstance().getUserId() == null || user.getUserId().equals(MintSDKUserInfoManager.getInstance().getUserId())) {
                            btn_subscribe.setVisibility(View.INVISIBLE);
                        } else {
                            btn_subscribe.setVisibility(View.VISIBLE);
                        }
                    } else {
                        btn_subscribe.setVisibility(View.INVISIBLE);
                    }

                    // Sets the button label from the anchor's following flag.
                    upDateSubView(user);
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        // Sends the exit report before detaching the view; if close or a recommended room already
        // sent it, the flag blocks a second request.
        leavePreLiveRoom(roomId);
        presenter.detachView(audienceView);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Toggles the follow state of the recommendation's anchor, the same object upDateSubView
        // reads, so the flag and the label stay in step; with no recommendation the null user
        // makes it do nothing.
        if (id == R.id.btn_subscribe) {
            User subScribeUser = null;
            if (liveEndRecommend != null) {
                subScribeUser = liveEndRecommend.getAnchor();
            }
            subOrUnSubUser(subScribeUser);
        } else if (id == R.id.mint_iv_close || id == R.id.mint_iv_sdk_close) {
            // Reports the exit before finish; onDestroy's later call is then skipped by the flag.
            leavePreLiveRoom(roomId);
            finish();
        } else if (id == R.id.cdv_avatar) {
            //点击主播头像进入对应的主播个人页面
            User anchor = null;
            if (liveEndRecommend != null) {
                anchor = liveEndRecommend.getAnchor();
            }

            // Opens the anchor's user page through an implicit action, passing the id as
            // targetUserId; nothing happens without an anchor.
            if (anchor != null) {
                Intent intent = new Intent();
                intent.setAction("com.netease.mint.mvp.userpage.UserPageAnchorActivity");
                intent.putExtra("targetUserId", anchor.getUserId());
                startActivity(intent);
            }
        }
    }

    /**
     * Holds the views of one recommended item inflated from mint_item_hotfragment; the same holder
     * is refilled on every update.
     */
    public class RecommendItemViewHolder {
        public CustomDraweeView customview;
        public ImageView mintCustomviewShade;
        public TextView tvName;
        public ImageView iconIvAdress;
        public TextView tvAdress;
        public TextView tvOnlinenumber;
        public RelativeLayout coverRelativelayout;
        public CustomDraweeView anchorLabel;
        public TextView tvPlayback;
        public View rootView;

        public RecommendItemViewHolder(View rootView) {
            this.rootView = rootView;
            customview = (CustomDraweeView) rootView.findViewById(R.id.customview);
            mintCustomviewShade = (ImageView) rootView.findViewById(R.id.mint_customview_shade);
            tvName = (TextView) rootView.findViewById(R.id.tv_name);
            iconIvAdress = (ImageView) rootView.findViewById(R.id.icon_iv_adress);
            tvAdress = (TextView) rootView.findViewById(R.id.tv_adress);
            tvPlayback = (TextView) rootView.findViewById(R.id.tv_playback);
            tvOnlinenumber = (TextView) rootView.findViewById(R.id.tv_onlinenumber);
            coverRelativelayout = (RelativeLayout) rootView.findViewById(R.id.cover_relativelayout);
            anchorLabel = (CustomDraweeView) rootView.findViewById(R.id.anchor_label);
        }

        /**
         * Type 1 entities are parsed with Gson as a live feed room; every other type is parsed as
         * a replay.
         */
        public void loadView(HomeData roomData) {
            if (roomData.getType() == 1) {
                FeedRoom feedRoom = new Gson().fromJson(roomData.getEntity(), FeedRoom.class);
                loadFeedRoom(feedRoom);
            } else {
                ReplayRoomBean replayRoom = new Gson().fromJson(roomData.getEntity(), ReplayRoomBean.class);
                loadReplayRoom(replayRoom);
            }
        }

        private void loadFeedRoom(FeedRoom feedRoom) {
            if (feedRoom != null) {
                final Room room = feedRoom.getRoom();
                // The click enters the room as a one-element room list, leaving and closing this
                // screen first through enterLiveRoom.
                rootView.setOnClickListener(new View.OnClickListener() {//点击进入直播间
                    @Override
                    public void onClick(View v) {
                        List<Room> rooms = new ArrayList<Room>();
                        rooms.add(room);
                        enterLiveRoom(room.getRoomId(), room.getYxRoomId(), rooms, room.getLiveCoverUrl());
                    }
                });
                iconIvAdress.setVisibility(View.VISIBLE);
                tvPlayback.setVisibility(View.GONE);
                tvOnlinenumber.setVisibility(View.VISIBLE);

                String url = CustomDraweeView.parseImageUrl(feedRoom.getRoom().getLiveCoverUrl(), 200, 200);
                customview.loadPicByUrl(url, R.drawable.bg_default);
                tvName.setText("" + feedRoom.getRoom().getName());
                tvOnlinenumber.setText("" + UnitUtil.getWNumString(feedRoom.getRoom().getOnlineUserCount()));
                tvOnlinenumber.setVisibility(View.VISIBLE);
                tvAdress.setText("" + feedRoom.getRoom().getCity());

                // Hidden before each fill, so a label from an earlier item cannot remain when the
                // new item has no anchor label URL.
                anchorLabel.setVisibility(View.GONE);
                String anchorAngleUrl = "";
                if (feedRoom.getUser() != null) {
                    anchorAngleUrl = feedRoom.getUser().getUserAnchorAngle();
                }
                if (!TextUtils.isEmpty(anchorAngleUrl)) {
                    anchorLabel.loadPicByUrl(CustomDraweeView.parseImageUrl(anchorAngleUrl, 90, 20));
                    anchorLabel.setVisibility(View.VISIBLE);
                }
            }
        }

        private void loadReplayRoom(final ReplayRoomBean replayRoomBean) {
            if (replayRoomBean != null) {
                rootView.setOnClickListener(new View.OnClickListener() {//点击进入回放
                    @Override
                    public void onClick(View v) {
                        // Opens the replay by its id, converted to a string, through the static
                        // callback.
                        if (onAppCallBack != null) {
                            onAppCallBack.startPlayBackActivity(EndLiveAudienceActivity.this, replayRoomBean.getId() + "");
                        }
                    }
                });

                tvPlayback.setVisibility(View.VISIBLE);
                tvOnlinenumber.setVisibility(View.GONE);

                String url = CustomDraweeView.parseImageUrl(replayRoomBean.getImageUrl(), 200, 200);
                customview.loadPicByUrl(url, R.drawable.bg_default);
                tvName.setText("" + replayRoomBean.getTitle());

                anchorLabel.setVisibility(View.GONE);
                String anchorAngleUrl = "";
                if (replayRoomBean.getUser() != null) {
                    anchorAngleUrl = replayRoomBean.getUser().getUserAnchorAngle();
                }
                if (!TextUtils.isEmpty(anchorAngleUrl)) {
                    anchorLabel.loadPicByUrl(CustomDraweeView.parseImageUrl(anchorAngleUrl, 90, 20));
                    anchorLabel.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * A null anchor does nothing; a signed-out viewer gets a toast and the login screen; otherwise
     * the anchor's following flag decides between follow and unfollow.
     */
    private void subOrUnSubUser(final User anchor) {
        if (anchor != null) {
            if (!MintSDKLoginHelper.isLogin()) {
                ToastUtil.showToast(getString(R.string.mint_need_login_tips));
                MintSDKLoginHelper.goToLogin(this, null);
            } else {
                // Both branches log two tracker events: the first with the trigger position, the
                // second with the action taken.
                if (!anchor.isIsFollowing()) {
                    HaboTracker.onEvent("点击关注", "触发位置", "下播页");
                    HaboTracker.onEvent("点击关注", "用户行为", "关注");
                    NetRequestUtil.focus(anchor.getUserId(), new IJsonObjectParse<FollowAnchorResponse>() {
                        @Override
                        public void parseObject(FollowAnchorResponse baseBean) {
                            // Only code 200 flips the following flag, updates UserPageManager and
                            // refreshes the label; any other code or an error shows a failure
                            // toast and leaves the flag as it was.
                            if (baseBean.getCode() == 200) {
                                anchor.setIsFollowing(true);
                                if (anchor != null) {
                                    UserPageManager.focus(anchor);
                                    upDateSubView(anchor);
                                }
                            } else {
                                ToastUtil.showToast(PlatformConfig.getAppContext().getString(R.string.mint_subscribe_fail));
                            }
                        }

                        @Override
                        public void onError(String errorMsg, int errorCode) {
                            ToastUtil.showToast(PlatformConfig.getAppContext().getString(R.string.mint_subscribe_fail));
                        }
                    });
                } else {
                    HaboTracker.onEvent("点击关注", "触发位置", "下播页");
                    HaboTracker.onEvent("点击关注", "用户行为", "取消关注");

                    NetRequestUtil.cancelFocus(anchor.getUserId(), new IJsonObjectParse<BaseBean>() {
                        @Override
                        public void parseObject(BaseBean baseBean) {
                            // Same rule as follow: only code 200 clears the flag, updates
                            // UserPageManager and refreshes the label.
                            if (baseBean.getCode() == 200) {
                                anchor.setIsFollowing(false);
                                UserPageManager.cancelFocus(anchor);
                                upDateSubView(anchor);
                            } else {
                                ToastUtil.showToast(getResources().getString(R.string.mint_cancel_subscribe_fail));
                            }
                        }

                        @Override
                        public void onError(String errorMsg, int errorCode) {
                            ToastUtil.showToast(getResources().getString(R.string.mint_cancel_subscribe_fail));
                        }
                    });
                }
            }
        }
    }


    /**
     * Shows "subscribed" while following, otherwise the subscribe text prefixed with "+".
     */
    private void upDateSubView(User anchor) {
        if (anchor.isIsFollowing()) {
            btn_subscribe.setText(PlatformConfig.getAppContext().getString(R.string.mint_subscribed));
        } else {
            btn_subscribe.setText("+" + PlatformConfig.getAppContext().getString(R.string.mint_subscribe));
        }
    }

    /**
     * Leaves the ended room first, then starts the live room with the cover for the transition,
     * and finishes this screen.
     */
    private void enterLiveRoom(int imRoomId, int videoRoomId, List<Room> rooms, String videoCover) {
        leavePreLiveRoom(roomId);//离开上个直播间
        IntentUtil.startLiveRoomActivity(this, rooms, imRoomId, videoCover);
        finish();
    }

    public void leavePreLiveRoom(long roomId) {

        // Skips the request when roomId is 0 or a report was already sent; the flag is cleared
        // before the call, so a failed request is only logged and never retried.
        if (roomId != 0 && need_client_leave) {
            need_client_leave = false;
            NetRequestUtil.liveRoomUserExit(MintSDKUserInfoManager.getInstance().getUserId(), roomId + "", new IJsonObjectParse<BaseBean>() {
                @Override
                public void parseObject(BaseBean data) {
                    Logger.i("liveRoomUserExit，success===" + data.getMsg());
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    Logger.i("liveRoomUserExit,onError===" + errorMsg);
                }
            });
        }
    }


    /**
     * Set by the host through setOnAppCallBack to open a replay screen for a record id.
     */
    public interface OnAppCallBack {
        void startPlayBackActivity(Context context, String mRecordId);
    }

    /**
     * Created and attached in initView and detached in onDestroy; initData needs both to be set
     * already.
     */
    EndLiveAudiencePresenter presenter;
    EndLiveAudienceContract.AView audienceView;

}
