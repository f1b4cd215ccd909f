/*
 * Plays back a recorded broadcast: it fetches the replay named by the "replayId" intent extra,
 * fills the anchor header, and builds an NEMediaController and a VideoPlayer around the
 * MintVideoView. As playback moves forward, the controller's position callback pulls the chat
 * messages recorded up to that moment from ReplayDataControl, hands them to the chat list and
 * shows some of them as danmu. When the position comes within one second of the end, a delayed
 * runnable swaps the player for an end view that offers replay, follow and close. Like state and
 * view count are gathered in one result intent returned with RESULT_LIKE, and a connectivity
 * receiver pauses playback when the network goes away. A LIVE_VIDEO_PAUSE event is posted on
 * EventBus when the layout is set up, and a LIVE_VIDEO_START event is posted when the screen is
 * destroyed.
 */
package com.netease.mint.mvp.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.mint.R;
import com.netease.mint.data.replay.ReplayBean;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.mvp.share.core.ShareModel;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.FollowCallBackInfo;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoPackBean;
import com.netease.mint.platform.data.bean.bussiness.UserInfoCard;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.ReplayRoomBean;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.common.VideoData;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.data.event.SocketMsgEvent;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.platform.mvp.chatarea.PublicChatMsgProcessor;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.socketdata.business.MessageChatData;
import com.netease.mint.platform.nim.socketdata.business.MsgManageData;
import com.netease.mint.platform.player.MintVideoView;
import com.netease.mint.platform.player.NEMediaController;
import com.netease.mint.platform.player.listener.UpdateVideoDataLisenter;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.ui.AdvanceEntranceLiveRoomView;
import com.netease.mint.platform.ui.TouchRecyclerView;
import com.netease.mint.platform.utils.DateUtil;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.platform.view.UserDialogFragment;
import com.netease.mint.platform.view.danmu.MintDanmuView;
import com.netease.mint.tools.AudioFocusUtil;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.mint.util.IntentUtils;
import com.netease.neliveplayer.sdk.NELivePlayer;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 录播详情页面
 */
public class PlayBackActivity extends BaseFragmentActivity {

    /**
     * Result code used by both setLikeResult and setCountResult, so a caller gets one code
     * whichever of the two values changed.
     */
    public static final int RESULT_LIKE = 101;
    /**
     * Limit for openVideoPlay retries. The check is `reconnectNum <= MAX_RECONNECT_NUM`, so with 1
     * a failed open is retried at counts 0 and 1, giving at most two retries one second apart.
     */
    public static final int MAX_RECONNECT_NUM = 1;
    private static final String TAG = "PlayBackActivity";
    @BindView(R.id.playback_videoview)
    MintVideoView videoView;

    @BindView(R.id.iv_play_video)
    ImageView ivPlayVideo;

    @BindView(R.id.tv_video_time_start)
    TextView tvVideoTimeStart;

    @BindView(R.id.seekbar_pregress)
    SeekBar mProgress;

    @BindView(R.id.tv_video_time_end)
    TextView tvVideoTimeEnd;

    @BindView(R.id.iv_followed_anchor)
    ImageView ivFollowedAnchor;

    @BindView(R.id.iv_like_video)
    ImageView ivLikeVideo;

    @BindView(R.id.iv_share_video)
    ImageView ivShareVideo;

    @BindView(R.id.ll_video_time)
    LinearLayout llVideoTime;

    @BindView(R.id.palyback_progressbar)
    RelativeLayout palybackProgressbar;
    @BindView(R.id.palyback_operatevideo)
    RelativeLayout palybackOperatevideo;

    @BindView(R.id.anchor_avatar)
    CustomDraweeView anchorAvatar;

    @BindView(R.id.tv_anchor_name)
    TextView tvAnchorName;

    @BindView(R.id.tv_live_room_roomId)
    TextView tvLiveRoomRoomId;
    @BindView(R.id.danmu_view)
    MintDanmuView danmuView;

    @BindView(R.id.tv_replay_date)
    TextView tvReplayDate;

    @BindView(R.id.rl_mint_advance_entrance_layout)
    AdvanceEntranceLiveRoomView rlMintAdvanceEntranceLayout;

    @BindView(R.id.tv_play_back_non_existent)
    TextView tvPlayBackNonExistent;

    @BindView(R.id.rl_play_video_root)
    RelativeLayout rlPlayVideoRoot;

    private RelativeLayout rlVideoEndRoot;

    @BindView(R.id.anchor_avatar_end)
    CustomDraweeView anchorAvatarEnd;

    @BindView(R.id.tv_replay_video_end)
    TextView tvReplayVideoEnd;

    @BindView(R.id.tv_follow_anchor_end)
    TextView tvFollowAnchorEnd;

    @BindView(R.id.iv_close_video_end)
    ImageView ivCloseVideoEnd;

    @BindView(R.id.tv_look_num_end)
    TextView tvLookNumEnd;

    @BindView(R.id.tv_anchor_name_end)
    TextView tvAnchorNameEnd;

    @BindView(R.id.iv_close_video)
    ImageView ivCloseVideo;

    @BindView(R.id.message_list)
    TouchRecyclerView messageList;

    private NetBroadcastReceiver netBroadcastReceiver;
    private VideoPlayer mVideoPlayer;
    private boolean isPause;
    private PopupWindow mSharePopwin;

    private RelativeLayout palybackHeadLayout;
    /**
     * Read once when the activity is constructed. Changing the preference while this screen is
     * open has no effect until it is opened again.
     */
    private boolean isAllmessageDanmu = SharedPreferenceUtils.getInstance().getBoolean("danmuAllmessage",
            false);
    /**
     * Created only after a successful replay fetch that has a replay object. Until then, message
     * loading, seek resets and the user-card request are all skipped by their null checks.
     */
    private ReplayDataControl replayDataControl;

    private String replayId;

    /**
     * Main-thread handler that only schedules the delayed retries in openVideoPlay.
     */
    Handler handler = new Handler();
    /**
     * Count of consecutive failed openVideo calls. A successful open resets it to 0.
     */
    int reconnectNum = 0;
    private NEMediaController mediaController;
    /**
     * True while the end-of-playback view is visible. onResume, the network receiver and the
     * replay button read it to decide whether playback should run.
     */
    private boolean isEndViewShowed;
    private PublicChatMsgProcessor mPublicChatMsgProcessor;
    private String mUserId;
    /**
     * A single intent reused for every setResult call, so "isLike" and "viewCount" extras pile up
     * and the caller receives both.
     */
    private Intent mResultIntent = new Intent();
    private ReplayBean mReplayBean;
    private boolean mIsStartLiking;
    /**
     * Non-null only while a finish check is pending on tvVideoTimeStart. It is cleared when the
     * runnable runs or is cancelled, so at most one is queued at a time.
     */
    private Runnable mPlayFinishRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first, and views are bound again here after initLayout has already
        // bound them following setContentView.
        ButterKnife.bind(this);
    }

    @Override
    protected void initLayout() {
        // The content view must be set before ButterKnife.bind below, or the @BindView fields
        // would stay null.
        setContentView(R.layout.activity_playback);
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new MsgEvent<>("LiveVideoPause", MsgEventType.LIVE_VIDEO_PAUSE));
        ButterKnife.bind(this);
        AudioFocusUtil.requestTheAudioFocus();
        registerReceiver();
        // The replay id comes only from the launching intent. Both the first fetch and the replay
        // button on the end view use it.
        replayId = getIntent().getStringExtra("replayId");
        // The processor's callback gets an object from the chat list and opens a user card only
        // when that object is a User.
        mPublicChatMsgProcessor = new PublicChatMsgProcessor(this, rlPlayVideoRoot, new
                BaseCallBack() {
                    @Override
                    public void callBack(Object o) {
                        if (o != null && o instanceof User) {
                            User u = (User) o;
                            loadUserCard(u);
                        }
                    }
                });
    }

    /**
     * Shows a UserDialogFragment for the user at once, then fills in the card asynchronously once
     * getUserInfoCard returns. The card request is made only after a replay has loaded, because it
     * needs the room id.
     */
    private void loadUserCard(User user) {
        final UserDialogFragment userDialogFragment = new UserDialogFragment();
        userDialogFragment.setUserDialogCallback(new UserDialogFragment.Callback() {
            @Override
            public void onAt(User user) {}

            @Override
            public void onUserManage(MsgManageData manageType) {}

            @Override
            public void onFollow(FollowCallBackInfo info) {
                // The anchor id is read through a chain that may contain nulls. If any link
                // throws, the follow change is ignored instead of updating the header.
                String userId = null;
                try {
                    userId = mReplayBean.getReplay().getUser().getUserId();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Only a follow change on the replay's own anchor updates the header icon and the
                // end-view button. Follows of other users in the dialog leave them alone.
                if (userId != null && info.getUserId().equals(userId)) {
                    boolean hasFollowed = info.isHasFollowed();
                    if (hasFollowed) {
                        ivFollowedAnchor.setVisibility(View.GONE);
                        tvFollowAnchorEnd.setText(getString(R.string.mint_subscribed));
                    } else {
                        ivFollowedAnchor.setVisibility(View.VISIBLE);
                        tvFollowAnchorEnd.setText(getString(R.string.mint_subscribe));
                    }
                }
            }
        });
        userDialogFragment.isReplay = true;
        userDialogFragment.loadUser(user);
        // The current time in the tag gives each dialog a distinct tag.
        userDialogFragment.show(getSupportFragmentManager(), "userDialog" + System.currentTimeMillis());
        if (replayDataControl != null && replayDataControl.replayBean != null) {
            final int roomId = replayDataControl.replayBean.getReplay().getRoomId();
            NetRequestUtil.getUserInfoCard(roomId, user.getUserId(), new IJsonObjectParse<UserInfoCard>() {
                @Override
                public void parseObject(UserInfoCard infoCard) {
                    // The response may arrive after the dialog detached or the activity stopped
                    // running. In that case the card is dropped rather than loaded into a dead
                    // fragment.
                    FragmentActivity activity = userDialogFragment.getActivity();
                    if (activity == null || !(activity instanceof BaseFragmentActivity) || !((BaseFragmentActivity) activity
                            ).isMintActivityRun()) {
                        return;
                    }
                    userDialogFragment.loadUserInfoCard(infoCard, roomId);
                }

                @Override
                public void onError(String msg, int code) {}
            });
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        palybackHeadLayout = (RelativeLayout) findViewById(R.id.palyback_head_layout);
        // Sets scaling mode 4 on the video view before any video is opened.
        videoView.setVideoScalingMode(4);

        ivCloseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Listens for connectivity changes for the activity's whole life. onDestroy unregisters the
     * receiver.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        netBroadcastReceiver = new NetBroadcastReceiver();
        registerReceiver(netBroadcastReceiver, filter);
    }

    @Override
    protected void loadSettings() {
        // The replay fetch starts here, and every video, chat and button setup depends on its
        // result.
        getReplayInfo();
    }

    /**
     * Handles three outcomes by response code. 7001 only shows the server message. 7002 hides the
     * player, controls, header and room id and shows the "not existent" text. Any other code is
     * taken as success: the bean is stored, the header is filled, and a controller and player are
     * built only if the replay carries video data.
     */
    public void getReplayInfo() {
        MintNetWorkUtil.getReplayInfo(replayId, new IJsonObjectParse<ReplayBean>() {
            @Override
            public void parseObject(final ReplayBean replayBean) {
                if (replayBean != null) {
                    if (replayBean.getCode() == 7001) {
                        ToastUtil.showToast(replayBean.getMsg());
                    } else if (replayBean.getCode() == 7002) {
                        tvPlayBackNonExistent.setVisibility(View.VISIBLE);
                        palybackProgressbar.setVisibility(View.GONE);
                        palybackOperatevideo.setVisibility(View.GONE);
                        palybackHeadLayout.setVisibility(View.GONE);
                        tvLiveRoomRoomId.setVisibility(View.GONE);
                    } else {
                        mReplayBean = replayBean;
                        palybackProgressbar.setVisibility(View.VISIBLE);
                        palybackOperatevideo.setVisibility(View.VISIBLE);
                        palybackHeadLayout.setVisibility(View.VISIBLE);
                        tvLiveRoomRoomId.setVisibility(View.VISIBLE);
                        ReplayRoomBean replay = replayBean.getReplay();
                        if (replay != null) {
                            if (replay.getUser() != null) {
                                // mUserId keeps the anchor id so that UserStateChange events can
                                // be matched to this anchor.
                                mUserId = replay.getUser().getUserId();
                                String url = replayBean.getReplay().getUser().getAvatar();
                                // Asks the image loader for a 30x30 variant of the avatar URL to
                                // match the small header avatar.
                                url = ImageLoaderUtil.getInstance().parseImageUrl(url, 30, 30);
                                anchorAvatar.loadRoundPicByUrl(url, R.drawable.bg_default_round);
                                tvAnchorName.setText(replay.getUser().getNick());
                                //设置房间号
                                tvLiveRoomRoomId.setText("薄荷直播 " + replay.getUser()
                                        .getNiceUserNum());
                            }
                            // The avatar click re-reads the user from the bean at click time
                            // rather than using the value checked above.
                            anchorAvatar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (replayBean.getReplay().getUser() != null) {
                                        loadUserCard(replayBean.getReplay().getUser());
                                    }
                                }
                            });
                            // The view count is written into the result intent as soon as the
                            // replay loads, even before the user likes anything.
                            setCountResult(replay.getViewCount());
                            if (replay.getUser() != null) {
                                ivFollowedAnchor.setVisibility(replay.getUser()
                                        .isFollowing() ? View.GONE : View.VISIBLE);
                            }
                            VideoData video = replay.getVideo();
                            if (video != null) {
                                // The elapsed-time label starts at zero before the controller
                                // reports any position.
                                tvVideoTimeStart.setText("00:00");
                                tvReplayDate.setText(DateUtil.getReplayDate(video.getLiveBegin()));
                                initVideoController(replayBean);
                            }
                            // Built after initVideoController, but it is only used by listener
                            // callbacks, which run after this method returns.
                            replayDataControl = new ReplayDataControl(replayBean);
                        }

                    }
                }

            }

            @Override
            public void onError(String msg, int code) {}
        });
    }

    /**
     * Wires the seek bar and play icon into an NEMediaController whose listener drives the elapsed
     * time, the message replay and end detection, then hands the controller to initVideoPlayer.
     */
    private void initVideoController(final ReplayBean replayBean) {
        mediaController = new NEMediaController(this, mProgress, ivPlayVideo, new UpdateVideoDataLisenter() {
            // Last position reported. Messages are loaded only when the position moves forward
            // past it, so a repeat or backward report does not replay chat.
            long lastTime = 0;
            // True while the user drags the seek bar. Position updates are ignored until
            // onSeekBarStop, so the label and messages do not jump around during the drag.
            boolean isControlPressed = false;

            @Override
            public void updateDurationTime(long duration) {
                if (isControlPressed) {
                    Log.e("isControlPressed", "isControlPressed == " + isControlPressed);
                    return;
                }
                System.currentTimeMillis();
                // A position of 0 is treated like a seek to the start: the chat list is cleared
                // and the message cursor is reset before loading again.
                if (duration == 0) {
                    onSeekBarStop(0L);
                }
                tvVideoTimeStart.setText(DateUtil.generateTime(duration));
                if (duration > lastTime) {
                    if (replayDataControl != null) {
                        List<SocketMsgEvent> list = replayDataControl.loadMessagesByTime(duration);
                        if (list != null && list.size() != 0) {
                            ReplayDataControl.buildString(list);
                            handleMessage(list);
                        }
                    }
                }
                lastTime = duration;
                // End detection: with a 60000 ms video, a position of 59200 gives 60200 >= 60000,
                // so the finish runnable is posted 1000 ms later. Any later report of a position
                // further from the end cancels it, so the end view shows only if playback stays
                // near the end.
                if (duration + 1000 >= videoView.getDuration()) {
                    if (mPlayFinishRunnable == null) {
                        mPlayFinishRunnable = new Runnable() {
                            @Override
                            public void run() {
                                mPlayFinishRunnable = null;
                                initPlayFinish(replayBean);
                            }
                        };
                        tvVideoTimeStart.postDelayed(mPlayFinishRunnable, 1000);
                    }
                } else {
                    cancelPlayFinish();
                }
            }

            @Override
            public void updateEndTime(long endTime) {
                tvVideoTimeEnd.setText(DateUtil.generateTime(endTime));
            }

            @Override
            public void updateVideoStatus(boolean isPlaying) {
                updatePlayIcon(isPlaying);
            }

            @Override
            public void onSeekBarStop(long progress) {
                if (replayDataControl != null) {
                    mPublicChatMsgProcessor.clearRecyclerView();
                    replayDataControl.resetLastTime(progress);
                }
                cancelPlayFinish();
                isControlPressed = false;
            }

            @Override
            public void onSeekBarStart() {
                isControlPressed = true;
            }
        });

        initVideoPlayer(replayBean, videoView, mediaController);
    }

    /**
     * Passes every message to the chat processor, then picks chat messages for danmu. Normally
     * only msgType 1 is shown. With the "debug" preference on and the all-message setting enabled,
     * every chat message is shown.
     */
    private void handleMessage(List<SocketMsgEvent> list) {
        if (mPublicChatMsgProcessor != null) {
            mPublicChatMsgProcessor.parseMsg(list);
        }
        for (int i = 0; i < list.size(); i++) {
            SocketMsgEvent msgEvent = list.get(i);
            if (msgEvent != null) {
                // Only msg_chat events whose payload is MessageChatData reach the danmu view;
                // every other type is skipped.
                switch (msgEvent.getSocketMsgType()) {
                    case msg_chat:
                        if (msgEvent.getSocketData() instanceof MessageChatData) {
                            MessageChatData messageChatData = (MessageChatData) msgEvent.getSocketData();
                            if (SharedPreferenceUtils.getInstance().getBoolean("debug",
                                    false)) {
                                if (isAllmessageDanmu) {
                                    danmuView.showDanmu(messageChatData);
                                } else {
                                    if (messageChatData.getMsgType() == 1) {
                                        danmuView.showDanmu(messageChatData);
                                    }
                                }
                            } else {
                                if (messageChatData.getMsgType() == 1) {
                                    danmuView.showDanmu(messageChatData);
                                }
                            }
                        }
                        break;
                    default:
                        break;

                }

            }
        }
    }

    private void updatePlayIcon(boolean isPlaying) {
        ivPlayVideo.setBackgroundResource(isPlaying ? (R.drawable.ic_pause_video_selector) : (R.drawable
                .ic_play_video_selector));
    }

    /**
     * Creates the VideoPlayer for the replay's video URL with a proxy whose callbacks do nothing
     * except onError, which shows a toast. isDisconnected always answers false. Playback starts
     * right away, and then the play, follow, room-id, like and share buttons are wired.
     */
    private void initVideoPlayer(ReplayBean replayBean, MintVideoView videoView, NEMediaController mediaController) {
        mVideoPlayer = new VideoPlayer(this, videoView, mediaController, replayBean.getReplay().getVideo()
                .getViedeoUrl(), 3, new VideoPlayer.VideoPlayerProxy() {
            @Override
            public void onPrepared() {
            }

            @Override
            public boolean isDisconnected() {
                return false;
            }

            @Override
            public void onInfo(NELivePlayer mp, int what, int extra) {
            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onError() {
                ToastUtil.showToast("播放错误");
            }
        });
        openVideoPlay();

        ivPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button has three states: playing pauses and sets isPause; paused by
                // this button resumes; otherwise the video is opened again. isPause is set only
                // here, so a lifecycle pause does not count.
                if (videoView.isPlaying()) {
                    mVideoPlayer.onActivityPause();
                    isPause = true;
                } else {
                    if (isPause) {
                        mVideoPlayer.onActivityResume();
                        isPause = false;
                    } else {
                        mVideoPlayer.openVideo();
                    }
                }
            }
        });

        ivFollowedAnchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replayBean.getReplay().getUser() != null) {
                    followAnchor(replayBean.getReplay().getUser().getUserId());
                }
            }
        });

        tvLiveRoomRoomId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyRoomId(tvLiveRoomRoomId);
            }
        });

        // The like icon starts from the server's isLike. After that, only a successful like or
        // unlike request changes it.
        ivLikeVideo.setImageResource(replayBean.getReplay().isLike() ? R.drawable.ic_like_video_selector :
                R.drawable.ic_unlike_video_selector);
        ivLikeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relayLikeClick(replayBean.getReplay());
            }
        });

        ivShareVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareClick(replayBean.getReplay());
            }
        });

    }

    /**
     * Opens the video unless the activity is finishing or the network is unavailable. If openVideo
     * throws, it tries again after one second, up to the retry limit counted in reconnectNum.
     */
    private void openVideoPlay() {
        if (isBaseFragmentFinish(this)) {
            return;
        }
        if (!checkNetworkAvailable()) {
            return;
        }
        if (mVideoPlayer != null) {
            try {
                mVideoPlayer.openVideo();
                reconnectNum = 0;
            } catch (Exception e) {
                e.printStackTrace();
                if (reconnectNum <= MAX_RECONNECT_NUM) {
                    reconnectNum = reconnectNum + 1;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openVideoPlay();
                        }
                    }, 1000);

                }
            }
        }
    }

    /**
     * Sends a user who is not logged in to login and stops there. Otherwise it sends the follow
     * request, and on success it hides the follow icon, relabels the end-view button and updates
     * UserPageManager's cached data.
     */
    protected void followAnchor(String userId) {
        if (!MintSDKLoginHelper.isLogin()) {
            MintSDKLoginHelper.goToLogin(this, null);
            return;
        }
        HaboTracker.onEvent("点击关注", "触发位置", "从主播主页");
        HaboTracker.onEvent("点击关注", "用户行为", "关注");
        NetRequestUtil.focus(userId, new IJsonObjectParse<FollowAnchorResponse>() {
            @Override
            public void parseObject(FollowAnchorResponse followAnchorResponse) {
                if (followAnchorResponse != null && ivFollowedAnchor != null) {
                    ivFollowedAnchor.setVisibility(View.GONE);
                    tvFollowAnchorEnd.setText(getString(R.string.mint_subscribed));
                    ToastUtil.showToast(getResources().getString(R.string.mint_subscribe_success));
                    // Keeps the cached user in UserPageManager in step: the user is marked as
                    // followed and the follower count goes up by one. A user not cached is skipped.
                    if (UserPageManager.sUserMap.get(userId) != null) {
                    UserPageManager.sUserMap.get(userId).setIsFollowing(true);
                    UserPageManager.sUserMap.get(userId).setFollowedCount(UserPageManager.sUserMap.get(userId)
                            .getFollowedCount() + 1);
                    }
                    UserPageManager.setPersonFocusAdd();
                }
            }

            @Override
            public void onError(String msg, int code) {
                // An error callback carrying code 200 shows no failure toast.
                if (code != 200) {
                    ToastUtil.showToast(R.string.mint_subscribe_fail);
                }
            }
        });
    }

    /**
     * Unfollows the user. Only a response with code 200 restores the follow icon and label and
     * clears the cached follow in UserPageManager; any other code shows the failure toast.
     */
    private void processCancelFollow(final String userId) {
        HaboTracker.onEvent("点击关注", "用户行为", "取消关注");
        NetRequestUtil.cancelFocus(userId, new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                if (baseBean.getCode() == 200 && ivFollowedAnchor != null) {
                    ivFollowedAnchor.setVisibility(View.VISIBLE);
                    tvFollowAnchorEnd.setText(getString(R.string.mint_subscribe));
                    UserPageManager.cancelFocus(userId);
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.mint_cancel_subscribe_fail));
                }
            }

            @Override
            public void onError(String msg, int code) {
                if (code != 200) {
                    ToastUtil.showToast(getResources().getString(R.string.mint_cancel_subscribe_fail));
                }
            }
        });

    }

    /**
     * 拷贝房间号
     */
    protected void copyRoomId(TextView roomIdTv) {
        // The label was set in getReplayInfo as a five-character prefix (four characters and a
        // space) followed by the user number. substring(5) strips that prefix so only the number
        // is copied. A non-blank label shorter than five characters would throw here.
        String roomId = roomIdTv.getText().toString();
        if (StringUtil.isNotBlank(roomId)) {
            roomId = roomId.substring(5);
            // A fast repeat tap does not copy again or show the toast twice.
            if (!NoDoubleClickUtil.isFastDoubleClick()) {
                ViewUtil.copyTextToClip(this, roomId, "房间号已复制到剪贴板");
            }
        }
    }


    /**
     * The runnable has to be removed from tvVideoTimeStart because that is the view it was posted
     * on. Clearing the field lets the next near-end report schedule a new one.
     */
    private void cancelPlayFinish() {
        if (mPlayFinishRunnable != null) {
            tvVideoTimeStart.removeCallbacks(mPlayFinishRunnable);
            mPlayFinishRunnable = null;
        }
    }

    /**
     * Runs when the finish runnable fires: resets the player, hides the playing layout, shows the
     * end view and stops danmu.
     */
    private void initPlayFinish(final ReplayBean replayBean) {
        if (mVideoPlayer != null) {
            mVideoPlayer.resetVideo();
        }
        rlPlayVideoRoot.setVisibility(View.GONE);
        initPlayFinishData(replayBean);
        if (danmuView != null) {
            danmuView.stopDanmu();
        }
    }


    private void initPlayFinishData(final ReplayBean replayBean) {
        // The end view is looked up here rather than bound, and looked up again each time playback
        // finishes.
        rlVideoEndRoot = (RelativeLayout) findViewById(R.id.rl_video_end_root);
        rlVideoEndRoot.setVisibility(View.VISIBLE);
        isEndViewShowed = true;
        if (mediaController != null) {
            // Stops the controller's pending handler messages so position callbacks stop while the
            // end view is shown.
            mediaController.removemHandlerMessage(true);
        }

        ReplayRoomBean postInfo = replayBean.getReplay();
        User postUser = replayBean.getReplay().getUser();

        boolean myOwnUser = false;
        if (postUser != null) {
            anchorAvatarEnd.loadBorderRoundPicByUrl(CustomDraweeView.parseImageUrl(postUser.getAvatar(), 120, 120),
                    R.drawable.bg_default_round, 4.0F, R.color.white);
            tvAnchorNameEnd.setText(postUser.getNick());
            User account = MintSDKUserInfoManager.getInstance().getUser();

            // The viewer is the anchor only when the logged-in account's id equals the replay
            // user's id. A missing account or id counts as someone else.
            if (account != null && account.getUserId() != null && account.getUserId().equals(postUser.getUserId
                    ())) {
                myOwnUser = true;
            }

        }
        if (myOwnUser) {
            // INVISIBLE rather than GONE keeps the button's space in the layout for the anchor.
            tvFollowAnchorEnd.setVisibility(View.INVISIBLE);
        } else {
            tvFollowAnchorEnd.setVisibility(View.VISIBLE);
        }
        tvLookNumEnd.setText(postInfo.getViewCount() + "人看过");
        tvFollowAnchorEnd.setText(postUser != null && postUser.isFollowing() ? getString(R.string.mint_subscribed)
                : getString(R.string.mint_subscribe));

        // Manually pauses the view so onResume and other resume paths can tell this pause apart
        // from one by the user.
        videoView.manualPause(true);

        tvFollowAnchorEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local follow flag is flipped right after the request is sent, not when it
                // returns, so the next tap picks the opposite action even if the request is still
                // running or fails.
                if (postUser != null) {
                    if (postUser.isFollowing()) {
                        processCancelFollow(postUser.getUserId());
                        postUser.setFollowing(false);
                    } else {
                        followAnchor(postUser.getUserId());
                        postUser.setFollowing(true);
                    }
                }
            }
        });


        tvReplayVideoEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                // Replay fetches the replay info again. Only code 200 reopens the video, and
                // onSeekBarStop(0) clears the chat and rewinds the message cursor to the start.
                // Any other code or an error just shows a toast and leaves the end view up.
                MintNetWorkUtil.getReplayInfo(replayId, new IJsonObjectParse<ReplayBean>() {
                    @Override
                    public void parseObject(final ReplayBean replayBean) {
                        if (replayBean != null) {
                            if (replayBean.getCode() == 200) {
                                mergeReplay(replayBean);
                                rlVideoEndRoot.setVisibility(View.GONE);
                                isEndViewShowed = false;
                                rlPlayVideoRoot.setVisibility(View.VISIBLE);
                                if (mVideoPlayer != null) {
                                    mVideoPlayer.openVideo();
                                }
                                if (mediaController != null) {
                                    UpdateVideoDataLisenter listener = mediaController
                                            .getUpdateVideoDataLisenter();
                                    if (listener != null) {
                                        listener.onSeekBarStop(0L);
                                    }
                                }
                                setCountResult(replayBean.getReplay().getViewCount());
                            } else {
                                ToastUtil.showToast(replayBean.getMsg());
                            }
                        }

                    }

                    @Override
                    public void onError(String msg, int code) {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });

        ivCloseVideoEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        anchorAvatarEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postUser != null) {
                    IntentUtils.startUserPageActivity(PlayBackActivity.this, postUser.getUserId());
                }
            }
        });

    }

    /**
     * Only the view count is taken from the new bean. All other fields of mReplayBean stay as they
     * were first loaded.
     */
    private void mergeReplay(ReplayBean replayBean) {
        if (mReplayBean != null && replayBean != null) {
            mReplayBean.getReplay().setViewCount(replayBean.getReplay().getViewCount());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //qq分享回调结果处理
        ShareModel.qqShareCallbackResult(requestCode, data);
    }

    /**
     * Writes into the shared result intent. setResult is called again so the result includes every
     * extra set so far.
     */
    private void setLikeResult(boolean like) {
        mResultIntent.putExtra("isLike", like);
        setResult(RESULT_LIKE, mResultIntent);
    }

    private void setCountResult(int viewCount) {
        mResultIntent.putExtra("viewCount", viewCount);
        setResult(RESULT_LIKE, mResultIntent);
    }

    /**
     * Taps are ignored when the login handler takes over or while a like request is in flight.
     * mIsStartLiking is cleared in both callbacks of the request, so a failed request does not
     * block later taps.
     */
    private void relayLikeClick(ReplayRoomBean data) {
        if (IntentUtil.handleLogin(this) || mIsStartLiking) {
            return;
        }
        mIsStartLiking = true;
        if (data.isLike()) {
            unlikeReplay(data);
        } else {
            likeReplay(data);
        }
    }

    /**
     * On code 200 the icon, the stored bean and the result intent are all set to liked. A non-200
     * code shows the server message and leaves them unchanged.
     */
    private void likeReplay(ReplayRoomBean data) {
        MintNetWorkUtil.likeReplay(data.getId(), new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean resultBean) {
                if (resultBean != null) {
                    if (resultBean.getCode() == 200) {
                        ivLikeVideo.setImageResource(R.drawable.ic_like_video_selector);
                        mReplayBean.getReplay().setLike(true);
                        setLikeResult(true);
                    } else {
                        ToastUtil.showToast(resultBean.getMsg());
                    }
                }
                mIsStartLiking = false;
            }

            @Override
            public void onError(String msg, int code) {
                ToastUtil.showToast(msg);
                mIsStartLiking = false;

            }
        });
    }

    /**
     * Mirror of likeReplay: on code 200 the icon, the bean and the result are set to not liked.
     * Any other outcome only shows a message.
     */
    private void unlikeReplay(ReplayRoomBean data) {
        MintNetWorkUtil.unlikeReplay(data.getId(), new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean resultBean) {
                if (resultBean != null) {
                    if (resultBean.getCode() == 200) {
                        ivLikeVideo.setImageResource(R.drawable.ic_unlike_video_selector);
                        mReplayBean.getReplay().setLike(false);
                        setLikeResult(false);
                    } else {
                        ToastUtil.showToast(resultBean.getMsg());
                    }
                }
                mIsStartLiking = false;
            }

            @Override
            public void onError(String msg, int code) {
                ToastUtil.showToast(msg);
                mIsStartLiking = false;
            }
        });
    }

    /**
     * Fetches share info for the replay and opens the share popup with request code 5. A response
     * that arrives while a popup is already showing is dropped, which keeps a second popup from
     * stacking.
     */
    private void shareClick(ReplayRoomBean data) {
        if (NoDoubleClickUtil.isDoubleClick()) {
            return;
        }
        MintNetWorkUtil.shareReplay(data.getId(), new IJsonObjectParse<ShareInfoPackBean>() {
            @Override
            public void parseObject(ShareInfoPackBean mShareInfoBean) {
                if (mSharePopwin != null && mSharePopwin.isShowing()) {
                    return;
                }
                if (mShareInfoBean != null) {
                    if (mShareInfoBean.getCode() == 200) {
                        mSharePopwin = ShareUtil.showShare(PlayBackActivity.this, videoView, mShareInfoBean
                                .getShareInfo(), 5, new BaseCallBack() {
                            @Override
                            public void callBack(Object obj) {
                                if (obj != null) {
                                    ToastUtil.showToast(obj.toString());
                                    // Only a copy-link success closes the popup. Every other
                                    // callback message is shown as a toast and the popup stays
                                    // open.
                                    if (obj.toString().equals(getResources().getString(R.string
                                            .mint_copy_link_success))) {
                                        mSharePopwin.dismiss();
                                    }
                                }
                            }
                        });
                    } else {
                        ToastUtil.showToast(mShareInfoBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(String msg, int code) {
                ToastUtil.showToast(msg);

            }
        });
    }

    public void onEventMainThread(MsgEvent msgEvent) {
        if (msgEvent == null) {
            return;
        }
        // Reacts only when the share request code is 5, the value shareClick passes to
        // ShareUtil.showShare, so share results meant for other screens are ignored.
        if (5 == ShareUtil.sRequestCode) {
            switch (msgEvent.getActionType()) {
                case PREVIEW_SHARE:
                    ToastUtil.showToast(msgEvent.getMsg());
                    if (getResources().getString(R.string.mint_preview_share_tips_success).equals(msgEvent
                            .getMsg())) {
                        HaboTracker.onEvent("分享", "分享结果", "成功");
                        if (mSharePopwin != null && !isFinishing()) {
                            mSharePopwin.dismiss();
                        }
                    } else {
                        HaboTracker.onEvent("分享", "分享结果", "失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when the end view is not up. When it is up, the player is reset after 500
        // ms instead of resuming, so playback does not restart behind the end view.
        if (mVideoPlayer != null && !isEndViewShowed) {
            videoView.manualPause(false);
            mVideoPlayer.onActivityResume();
        } else if (mVideoPlayer != null && isEndViewShowed) {
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mVideoPlayer != null) {
                        mVideoPlayer.resetVideo();
                    }
                }
            }, 500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            // Pauses the view by hand as well as the player so playback stays stopped while the
            // activity is in the background.
            videoView.manualPause(true);
            mVideoPlayer.onActivityPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The controller's handler messages and listener are cleared first, so no position
        // callback runs against a player that is about to be released.
        if (mediaController != null) {
            mediaController.removemHandlerMessage(true);
            mediaController.setUpdateVideoDataLisenter(null);
            mediaController = null;
        }
        cancelPlayFinish();
        // Posts the counterpart of the LIVE_VIDEO_PAUSE event posted in initLayout before this
        // screen stops listening to EventBus.
        EventBus.getDefault().post(new MsgEvent<>("LiveVideoStart", MsgEventType.LIVE_VIDEO_START));
        EventBus.getDefault().unregister(this);
        if (mVideoPlayer != null) {
            mVideoPlayer.resetResource();
            mVideoPlayer = null;
        }
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
        // Releases the audio focus requested in initLayout.
        AudioFocusUtil.releaseTheAudioFocus();
        super.onDestroy();
    }

    /**
     * Keeps the header follow icon in step with follow changes made elsewhere, matching the
     * event's user id against the anchor id stored in mUserId. Before a replay loads, mUserId is
     * null and only an event with a null user id matches.
     */
    public void onEventMainThread(UserStateChange userStateChange) {
        if (userStateChange == null) {
            return;
        }
        if (TextUtils.equals(userStateChange.getUserId(), mUserId)) {
            if (ivFollowedAnchor != null) {
                ivFollowedAnchor.setVisibility(userStateChange.isFollow() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Handles connectivity broadcasts only while the end view is hidden and the network type is
     * not 0. Losing the network shows a toast and pauses playback. A usable network shows the
     * network-state tip once, then clears the global PlatformConfig flag so later changes stay
     * silent. Playback is not resumed here when the network returns.
     */
    public class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int netWorkState = NetUtils.getNetworkType(context);
                if (netWorkState != 0 && !isEndViewShowed) {
                    if (!NetUtils.isNetAvailable()) {
                        ToastUtil.showToast(PlatformConfig.getAppContext().getString(R.string
                                .mint_net_work_un_available_tips));
                        if (mVideoPlayer != null) {
                            videoView.manualPause(true);
                            mVideoPlayer.onActivityPause();
                        }
                    } else {
                        if (PlatformConfig.showToastNonWifi) {
                            ToastUtil.showToast(R.string.mint_live_room_network_state_tips_live);
                            PlatformConfig.showToastNonWifi = false;
                        }

                    }
                }
            }
        }
    }

}
