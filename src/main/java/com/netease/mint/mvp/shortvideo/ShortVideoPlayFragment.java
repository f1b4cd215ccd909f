/*
 * Plays one short video and shows its author, counts and the like, comment, share, follow and
 * reward controls over it. The host hands over an id and cover through initVideoView, setVideoId
 * or setCoverUrl. Once the fragment is visible, addVideoView puts a MintVideoView under the
 * overlays, and half a second later getVideoInfo fetches the ShortVideo. The response callback
 * stores it, sets up and starts the player, starts the progress runnable and fills the overlay
 * through loadVideoInfo. Player callbacks and EventBus messages then switch the cover, the wait
 * text and the pause state. The WATCHVIDEO and CLOSEVIDEO tracking events are kept in pairs
 * through mUniqueid and mHasWatchedVideo.
 */
package com.netease.mint.mvp.shortvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.base.MintCacheManager;
import com.netease.mint.component.biz.mvp.ActivityRecordManager;
import com.netease.mint.data.shortvideo.ExtendComment;
import com.netease.mint.data.shortvideo.ShortVideo;
import com.netease.mint.data.shortvideo.ShortVideoRewardBean;
import com.netease.mint.data.shortvideo.SimpleComment;
import com.netease.mint.data.shortvideo.SimpleVideo;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.FollowCallBackInfo;
import com.netease.mint.platform.data.bean.bussiness.LoginUserInfo;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoPackBean;
import com.netease.mint.platform.data.bean.bussiness.UserInfoCard;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.fragment.UpdateFragment;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.platform.mvp.audience.LiveRoomActivity;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.player.MintVideoView;
import com.netease.mint.platform.player.listener.OnStreamOrientationListener;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.utils.PMCollectManager;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.platform.utils.UnitUtil;
import com.netease.mint.platform.view.UserDialogFragment;
import com.netease.mint.platform.view.clearscreen.CleanScreenHelper;
import com.netease.mint.platform.view.clearscreen.IClearEvent;
import com.netease.mint.platform.view.clearscreen.View.RelativeRootView;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.mint.util.IntentUtils;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

/**
 * The fragment implements the player listener interfaces itself, so loadViewORInfo can register
 * this same instance as the completion, info and stream-orientation listener of each new player.
 */
public class ShortVideoPlayFragment extends UpdateFragment
    implements OnStreamOrientationListener,
               NELivePlayer.OnCompletionListener,
               NELivePlayer.OnErrorListener, NELivePlayer.OnInfoListener,
               NELivePlayer.OnVideoParseErrorListener {
    /**
     * Set from every non-null info response and cleared in onDestroyView. The author, follow state
     * and counts shown on screen are read from it and updated in place.
     */
    private ShortVideo mShortVideo;
    /**
     * Every like, share, reward, comment and info request uses this id. It is set by initVideoView
     * or setVideoId, and onSend replaces it with the video id of a comment being replied to.
     */
    private String mVideoId;
    /**
     * True from onAttach until a home-key broadcast arrives in homePressReceiver.
     */
    private boolean isActive;
    private long initTime;
    /**
     * Holds the popup returned by ShareUtil.showShare. A share response is ignored while this
     * popup is showing, and it is dismissed on a copy-link or preview-share success message.
     */
    private PopupWindow mSharePopwin;
   public boolean isAnchor;
    private boolean mIsShow;
    /**
     * Set true at the end of onCreateView. The first onStart afterwards only clears it, so the
     * view's first WATCHVIDEO event comes from the info callback and not from onStart.
     */
    private boolean mIsFirstEnter;
    /**
     * The video URL from the last full info response. The mobile-network resume event reuses it
     * when the player has to be given its path again.
     */
    private String mBaseUrl;
    /**
     * Created by addVideoView and released and set to null by removeVideoView. Between those two
     * calls it is null, which is why most callers check it first.
     */
    public MintVideoView videoView;
    public CustomDraweeView mbgImageView;
    private FrameLayout flParticleView;

    /**
     * The millisecond timestamp sent as uniqueid with the latest WATCHVIDEO. CLOSEVIDEO sends the
     * same value so that the two events can be matched.
     */
    private long mUniqueid;
    private View mView;
    private TextView mWaitTextView;
    /**
     * The cover shown while loading. If it is still null when a 200 response arrives, the
     * response's cover URL is stored here.
     */
    private String mCoverUrl;
    /**
     * Set when player error -10000 arrives while no network is available. Only this class's error
     * path writes it.
     */
    private boolean mIsReConnect;
    /**
     * The overlay bound to the clear-screen helper. It is hidden for response codes 7107 and 7108
     * and shown again for any other code except 7102 and 7103.
     */
    private View liveChatRoomFragmlayout;
    /**
     * Created in initViews on the thread that runs the lifecycle. It carries the progress runnable
     * and the delayed home-key task, and onDestroyView clears both.
     */
    private Handler mHandler;

    private CustomDraweeView avatar;
    private TextView nameTv;
    private TextView viewCountTv;
    private TextView followBt;
    private View introLayout;
    private TextView introTv;
    private TextView inputTv;
    private TextView commentTv;
    private TextView likeTv;
    private View likeLayout;
    private ImageView likeIv;
    private TextView shareTv;
    private ProgressBar progressBar;
    private View playBt;
    private View orientationPortBt;
    private View orientationLandBt;
    private TextView tvShortPlayTour;
    /**
     * Created in initListeners with the reward label. It emits particles into flParticleView after
     * a successful reward and is released in onDestroyView.
     */
    private PlayToureSystem playToureSystem;
    /**
     * Replaced with a new helper on each bindClearScreen and unbindClearScreen call.
     */
    private CleanScreenHelper clearScreenHelper;
    private boolean isVideoPause;
    /**
     * True after the overlay has been swiped away and false again after it recovers.
     */
    private boolean isVideoCleanScreen;
    private ShortPlayToureGiftAnimationView shortvideoPlaytoureView;
    public ImageView ivLeaveRoom;
    /**
     * Allows only one like request at a time. It is cleared on a 200 response and in onError,
     * which the non-200 branch also calls.
     */
    private boolean mIsStartLiking;

    /**
     * Message codes for the `handler` field. GONE hides the cover and the wait text, FIVE_IIP
     * hides the cover but shows the text, and THIRTY_TIP shows both.
     */
    public static final int GONE = 0;
    public static final int FIVE_IIP = 1;
    public static final int THIRTY_TIP = 2;
    /**
     * Created on the first reply click. It is released and set to null on every configuration
     * change and in onDestroyView, so the next reply builds a new dialog.
     */
    private EditTextDialog editTextDialog;
    /**
     * True between a WATCHVIDEO and the next CLOSEVIDEO. setUserVisibleHint and onPause check it
     * so they only close a watch that is open.
     */
    private boolean mHasWatchedVideo = false;

    /**
     * The root view whose touch-intercept flag and right-side X bound are set from this class for
     * the clear-screen gesture.
     */
    private RelativeRootView mRelativeRootView;
    /**
     * Holds the Retrofit call of the info request in flight. It is set to null when either
     * callback runs and in onDestroyView.
     */
    private Call<CommonBean> requestCall;
    private View vOrientationLandSwitch;
    private LinearLayout rlTvShortPlayTour;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // getActivity() is already set after super.onAttach. The receiver is unregistered in
        // onDetach.
        registerHomeReceiver();

        isActive = true;
    }

    public String getVideoId() {
        return mVideoId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mint_short_video_fragment;
    }

    /**
     * Records initTime, which is passed to every new player as its parent creation time, registers
     * with EventBus and looks up the views. Clicks on most controls are only wired later in
     * loadVideoInfo, so those controls do nothing until an info response has been handled.
     */
    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        initTime = System.currentTimeMillis();
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        mView = contentView;
        mHandler = new Handler();
        mRelativeRootView = (RelativeRootView) contentView.findViewById(R.id.relativeRootView);
        mbgImageView = (CustomDraweeView) contentView.findViewById(R.id.iv_bg_liveroom_fragment);
        mWaitTextView = (TextView) contentView.findViewById(R.id.mint_tv_reminder_liveroom_fragment);


        ivLeaveRoom = (ImageView) contentView.findViewById(R.id.iv_close);
        ivLeaveRoom.setOnClickListener(this);


        // This is the private generic findViewById further down, which returns null while there is
        // no content view.
        avatar = findViewById(R.id.anchor_avatar);
        nameTv = findViewById(R.id.tv_anchor_name);
        viewCountTv = findViewById(R.id.tv_anchor_view_count);
        followBt = findViewById(R.id.tv_anchor_follow);
        introLayout = findViewById(R.id.layout_intro);
        introTv = findViewById(R.id.tv_intro);
        inputTv = findViewById(R.id.tv_edit);
        commentTv = findViewById(R.id.tv_comment);
        likeTv = findViewById(R.id.tv_like);
        likeLayout = findViewById(R.id.layout_like);
        likeIv = findViewById(R.id.iv_like_icon);
        shareTv = findViewById(R.id.tv_share);
        vOrientationLandSwitch = findViewById(R.id.view_orientation_land_switch);
        progressBar = findViewById(R.id.progress_video_play);
        playBt =  findViewById(R.id.iv_short_video_play);
        // A tap on this area toggles pause and resume in onClick.
        View spacePause = findViewById(R.id.space_pause);
        spacePause.setOnClickListener(this);
        orientationPortBt = findViewById(R.id.bt_orientation_switch_port);
        orientationLandBt =  findViewById(R.id.bt_orientation_switch_land);
        tvShortPlayTour =  findViewById(R.id.tv_short_play_tour);
        rlTvShortPlayTour =  findViewById(R.id.rl_tv_short_play_tour);

        shortvideoPlaytoureView = (ShortPlayToureGiftAnimationView) findViewById(R.id.shortvideo_playtoure_giftanimation_view);
        flParticleView = findViewById(R.id.fl_particle_view);

        rlTvShortPlayTour.setOnClickListener(this);

    }

    /**
     * setUserVisibleHint only adds a player when mView exists. A fragment that is already visible
     * when its view is created therefore gets its player and clear-screen binding here, and the
     * videoView == null check keeps a second player from being added.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = super.onCreateView(inflater, container, savedInstanceState);

        // When the host is finishing, the view is returned without loading the cover or creating a
        // player.
        if (getActivity() == null || getActivity().isFinishing()) {
            return mView;
        }
        if (mCoverUrl != null) {
            mbgImageView.loadPicByUrlCenterCrop(mCoverUrl,R.drawable.mint_packplay_background);
        }
        if (getUserVisibleHint() && videoView == null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                liveChatRoomFragmlayout = mView.findViewById(R.id.livechatroom_fragmlayout);
                bindClearScreen();
            }
            addVideoView();
        }
        mIsFirstEnter = true;
        return mView;
    }

    /**
     * Builds the WATCHVIDEO attributes. audienceid falls back to 0 when nobody is logged in,
     * publisherid is left out when the author is not yet known, and fromwhere is whatever value a
     * caller last stored in MintCacheManager.
     */
    private void GalaxyTrackerWatchVideo() {
        mHasWatchedVideo = true;
        HashMap<String, Object> attributes = new HashMap<>();
        LoginUserInfo info = MintSDKUserInfoManager.getInstance().getUserInfo();
        if (info != null && info.getUser() != null) {
            attributes.put("audienceid", info.getUser().getUserNum());
        } else {
            attributes.put("audienceid", 0);
        }

        if (mShortVideo != null && mShortVideo.getAuthor() != null) {
            attributes.put("publisherid", mShortVideo.getAuthor().getUserId());
        }

        attributes.put("videoid", mVideoId);

        attributes.put("timestamp", System.currentTimeMillis());

        // A new timestamp is taken for each watch, and GalaxyTrackerCloseVideo sends it back. For
        // example, a watch tagged 123456 is closed by a CLOSEVIDEO that also carries 123456.
        mUniqueid = System.currentTimeMillis();
        attributes.put("uniqueid", mUniqueid);

        attributes.put("fromwhere", MintCacheManager.getInstance().getPlayShortVideoFromWhere());

        GalaxyEventManager.onEvent("WATCHVIDEO", attributes);
    }

    /**
     * The root's right-side bound is set to the screen width before super runs, so the swipe
     * limits match the screen from the first layout.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setClearScreenWidth(UIUtil.getScreenWidth(getActivity()));
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * When the fragment becomes visible with a view, it loads the cover, adds a player, binds
     * clear-screen and fetches info after 500 ms. When it is hidden, it closes any open watch,
     * releases the player, unbinds clear-screen and shows the cover and wait text, so the next
     * visit starts from the placeholder. mIsShow is updated even when the host is finishing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsShow = isVisibleToUser;
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (isVisibleToUser && mView != null) {
            PlatformConfig.isFirstEnter = true;
            if (mCoverUrl != null) {
                mbgImageView.loadPicByUrlCenterCrop(mCoverUrl,R.drawable.mint_packplay_background);
            }
            addVideoView();
            if (getActivity() != null && !getActivity().isFinishing()) {
                liveChatRoomFragmlayout = mView.findViewById(R.id.livechatroom_fragmlayout);
                bindClearScreen();
            }

            // This runs on a new Handler and not on mHandler, so the removeCallbacksAndMessages in
            // onDestroyView does not cover it. loadViewORInfo checks the visibility hint again
            // when it runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getVideoInfo(mVideoId);
                }
            }, 500);


        } else {
            // A CLOSEVIDEO is sent only if a WATCHVIDEO is still open, which keeps the events in
            // pairs while the user swipes between videos.
            if (mHasWatchedVideo) {
                GalaxyTrackerCloseVideo();
            }
            removeVideoView();
            unbindClearScreen();

            showBackground();
        }
    }

    /**
     * Creates the particle system and wires the press behaviour of the reward button. Each
     * ACTION_DOWN sends one reward request, plays the press-down animation, posts LIVE_LAND and
     * makes the root intercept touches, and ACTION_UP undoes the animation, the event and the
     * flag.
     */
    @Override
    protected void initListeners() {
        super.initListeners();

        playToureSystem = new PlayToureSystem(tvShortPlayTour, getActivity());
        rlTvShortPlayTour.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // This fragment also receives LIVE_LAND in onEventMainThread, where it
                        // recomputes the clear-screen width.
                        EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.LIVE_LAND));
                        requestPlayToure();
                        Animation animationDown = AnimationUtils.loadAnimation(getActivity(), R.anim.mint_press_down_animation);
                        tvShortPlayTour.startAnimation(animationDown);
                        mRelativeRootView.isInterceptTouchEvent = true;

                        break;
                    case MotionEvent.ACTION_UP:
                        EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.LIVE_PORTRAIT));
                        Animation animationUp = AnimationUtils.loadAnimation(getActivity(), R.anim.mint_press_up_animation);
                        tvShortPlayTour.startAnimation(animationUp);
                        mRelativeRootView.isInterceptTouchEvent = false;

                        break;
                }

                // Returning true takes the whole gesture, so the down and up events both reach
                // this listener.
                return true;
            }
        });

        // When the root reports an up event, it repeats the button's ACTION_UP steps, so the
        // intercept flag and the animation are restored there as well.
        mRelativeRootView.setOnTouchActionUpListener(new RelativeRootView.OnTouchActionUpListener() {

            @Override
            public void actionUp() {
                mRelativeRootView.isInterceptTouchEvent = false;
                EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.LIVE_PORTRAIT));
                Animation animationUp = AnimationUtils.loadAnimation(getActivity(), R.anim.mint_press_up_animation);
                tvShortPlayTour.startAnimation(animationUp);
            }
        });


    }

    /**
     * Tracks a new watch with source 5 each time a visible fragment starts again, except for the
     * first start after onCreateView. That first watch is logged by the info callback.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getUserVisibleHint()) {
            //tracker
            if (mIsFirstEnter) {
                mIsFirstEnter = false;
            } else {
                MintCacheManager.getInstance().setPlayShortVideoFromWhere(5);
                GalaxyTrackerWatchVideo();
            }
        }
    }

    /**
     * Turns the reward button back on in case a request left it off, and resumes playback. It also
     * copies the author's follow state from UserPageManager.sUserMap when the author is in that
     * map, so a follow made on another page shows here.
     */
    @Override
    public void onResume() {
        super.onResume();

        rlTvShortPlayTour.setEnabled(true);

        // Only the MINT_APP channel recomputes the clear-screen width on resume.
        if (ChannelType.MINT_APP == PlatformConfig.getChannelType()) {
            setClearScreenWidth(UIUtil.getScreenWidth(getActivity()));
        }
        // Playback resumes even if the user had paused by hand, because the manual-pause mark is
        // cleared and the play button hidden.
        if (videoView != null && playBt != null) {
            videoView.start();
            videoView.manualPause(false);
            playBt.setVisibility(View.GONE);
        }
        if(mShortVideo!=null){
            SimpleUser user = mShortVideo.getAuthor();
            if(user!=null) {
                if (UserPageManager.sUserMap.containsKey(user.getUserId())) {
                    user.setFollowing(UserPageManager.sUserMap.get(user.getUserId()).isIsFollowing());
                    updateSubBtn();
                }
            }
        }
    }

    /**
     * Pauses with the manual-pause mark set, and closes the open watch only while the fragment is
     * the visible page.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.manualPause(true);
            videoView.pause();
        }

        //tracker
        if (getUserVisibleHint() && mHasWatchedVideo) {
            GalaxyTrackerCloseVideo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Clears mHasWatchedVideo before sending, then reuses the uniqueid of the last WATCHVIDEO so
     * the two events match.
     */
    private void GalaxyTrackerCloseVideo() {
        mHasWatchedVideo = false;
        HashMap<String, Object> attributes = new HashMap<>();

        attributes.put("timestamp", System.currentTimeMillis());
        attributes.put("uniqueid", mUniqueid);

        GalaxyEventManager.onEvent("CLOSEVIDEO", attributes);
    }


    /**
     * After a login with a known video, the info is fetched again with isOnlyInfo true. That
     * refreshes the like, follow and count state without restarting the player.
     */
    @Override
    public void loginUpdate(AccessTokenBean mLoginResult) {
        super.loginUpdate(mLoginResult);
        if (mLoginResult != null && mVideoId != null) {
            loadViewORInfo(mVideoId, true);
        }
    }

    /**
     * Removes the pending handler work first, so the progress runnable stops before the player is
     * released. Then it drops the request, the player, the stored video, the dialog, the EventBus
     * registration and the particle system, and calls super last.
     */
    @Override
    public void onDestroyView() {
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        // Decrements the shared counter on LiveRoomActivity once for each destroyed view.
        LiveRoomActivity.videoViewCount--;
        requestCall = null;
        removeVideoView();
        if(isAnchor){
            isAnchor = false;
        }
        if (mShortVideo != null) {
            mShortVideo = null;
        }
        if (editTextDialog != null) {
            editTextDialog.release();
            editTextDialog = null;
        }
        // EventBus is unregistered below, pairing with initViews.
        EventBus.getDefault().unregister(this);
        playToureSystem.releasePlayToureSyetem();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onAttach.
        unregisterHomeReceiver();
        super.onDetach();
    }

    /**
     * The cast is unchecked. A view of the wrong type fails with a ClassCastException where the
     * result is assigned, and the method returns null before a content view exists.
     */
    private <T extends View> T findViewById(int id) {
        return getContentView() == null ? null : (T) getContentView().findViewById(id);
    }


    /**
     * Handles all clicks on the overlay by view id. The like, share, comment and reply branches
     * send their own requests and act on the codes those responses return.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_close) {
            getActivity().finish();
        } else if (v.getId() == R.id.anchor_avatar) {
            showUserInfoCard();
        } else if (v.getId() == R.id.tv_anchor_follow) {
            followUser();
            HaboTracker.onEvent("进入短视频播放页面", "用户行为", "关注");
        } else if (v.getId() == R.id.tv_comment) {
            // The comment module is built once with the comment count known at that moment and
            // reused after that. Later count changes come back through onCommentCount.
            if(commentModule == null){
                commentModule = new CommentModule(getActivity(), onCommentListener,mShortVideo.getVideo().getCommentCount());
            }
            commentModule.show(getView(),mVideoId);
            HaboTracker.onEvent("进入短视频播放页面", "用户行为", "点击评论按钮查看评论");
        } else if (v.getId() == R.id.layout_like) {
            HaboTracker.onEvent("进入短视频播放页面", "用户行为", "点赞");
            // A true result from handleLogin is treated as not logged in. A toast is shown and the
            // like is not sent.
            if (IntentUtil.handleLogin(getActivity())) {
                ToastUtil.showToast(getString(R.string.mint_please_login));
                return;
            }
            if (!mIsStartLiking) {
                mIsStartLiking =true;
                // The layout's tag holds the current liked state. loadVideoInfo sets it to true,
                // each response sets it, and a missing tag counts as false. For example, a tag of
                // true sends true, and a response with isLoginUserFunned false sets the tag to
                // false and shows the plain icon.
                MintNetWorkUtil.videoLike(mVideoId, v.getTag() != null && (Boolean) v.getTag(), new IJsonObjectParse<ShortVideo>() {
                    @Override
                    public void parseObject(ShortVideo shortVideo) {
                        if(shortVideo.getCode()==200) {
                            v.setTag(shortVideo.isLoginUserFunned());
                            // A like count of zero shows a text label instead of the number.
                            likeTv.setText(shortVideo.getVideo().getFunCount() > 0 ? UnitUtil.getWNumString(shortVideo.getVideo().getFunCount()) : "点赞");
                            likeIv.setImageResource(shortVideo.isLoginUserFunned() ? R.drawable.mint_short_video_ic_liked : R.drawable.mint_short_video_like);

                            mIsStartLiking =false;
                        }else{
                            onError(shortVideo.getMsg(),shortVideo.getCode());
                            // Codes 7102 and 7103 also close the page while the activity is still
                            // running. The share, comment and info responses handle the same pair
                            // the same way.
                            if((shortVideo.getCode()==7102||shortVideo.getCode()==7103)&&!BaseFragmentActivity.isBaseFragmentFinish(getActivity())){
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        mIsStartLiking = false;
                        ToastUtil.showToast(PlatformConfig.getAppContext(), msg);
                    }
                });
            }
        } else if (v.getId() == R.id.tv_share) {
            HaboTracker.onEvent("进入短视频播放页面", "用户行为", "分享");

            // The tracking event is sent first, so every tap is counted, but a rapid repeat tap
            // sends no share request.
            if (NoDoubleClickUtil.isDoubleClick())
                return;
            MintNetWorkUtil.videoShare(mVideoId, new IJsonObjectParse<ShareInfoPackBean>() {
                @Override
                public void parseObject(ShareInfoPackBean mShareInfoBean) {
                    // A response that arrives while a share popup is already showing is dropped.
                    if(mSharePopwin==null||!mSharePopwin.isShowing()){
                        if (mShareInfoBean != null){
                            if(mShareInfoBean.getCode()==200) {
                                // Request code 5 is passed here. The PREVIEW_SHARE event checks
                                // ShareUtil.sRequestCode against 5 to know that a result belongs
                                // to this popup.
                                mSharePopwin = ShareUtil.showShare(getActivity(), videoView, mShareInfoBean.getShareInfo(), 5, new BaseCallBack() {
                                    @Override
                                    public void callBack(Object obj) {
                                        if (obj != null) {
                                            ToastUtil.showToast(obj.toString());

                                            // Only the copy-link success message closes the popup.
                                            // Other callback messages are shown as a toast and
                                            // leave it open.
                                            if (obj.toString().equals(getResources().getString(R.string.mint_copy_link_success))) {
                                                mSharePopwin.dismiss();
                                            }
                                        }
                                    }
                                });
                            }else{
                                ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), mShareInfoBean.getMsg());
                                if((mShareInfoBean.getCode() == 7102 || mShareInfoBean.getCode() == 7103)&&!BaseFragmentActivity.isBaseFragmentFinish(getActivity())){
                                    getActivity().finish();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(String msg, int errorCode) {
                    ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), msg);
                }
            });
        } else if (v.getId() == R.id.tv_edit) {
            if(IntentUtil.handleLogin(getActivity())){
                ToastUtil.showToast(getString(R.string.mint_please_login));
                return;
            }
            if (onCommentListener != null) {
                // A null comment makes the dialog post a top-level comment instead of a reply.
                onCommentListener.onReplyClick(null);
            }
        } else if (v.getId() == R.id.space_pause) {
            // With no network, a toast is shown and the state stays as it is. Otherwise a playing
            // video closes its watch, pauses with the manual mark and shows the play button, and a
            // paused video logs a new watch with source 3 and starts again.
            if (videoView != null) {
                if (!NetUtils.isNetAvailable()) {
                    ToastUtil.showToast("网络出错啦 ,请检查你的网络状态");
                    return;
                }
                if (videoView.isPlaying()) {
                    //tracker
                    GalaxyTrackerCloseVideo();

                    videoView.pause();
                    videoView.manualPause(true);
                    playBt.setVisibility(View.VISIBLE);
                } else {
                    //tracker
                    MintCacheManager.getInstance().setPlayShortVideoFromWhere(3);
                    GalaxyTrackerWatchVideo();

                    videoView.start();
                    videoView.manualPause(false);
                    playBt.setVisibility(View.GONE);
                }
            }
        } else if (v.getId() == R.id.bt_orientation_switch_port || v.getId() == R.id.bt_orientation_switch_land) {
            // Any requested orientation other than landscape, including unspecified, switches to
            // landscape. Only landscape switches back to portrait.
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Turns the button off while a request is pending. The login check, the bound-phone check and
     * both response callbacks each turn it back on, so a failed check does not leave it stuck off.
     */
    private void requestPlayToure() {

        rlTvShortPlayTour.setEnabled(false);
        if(!MintSDKLoginHelper.isLogin()){
            MintSDKLoginHelper.goToLogin(ActivityRecordManager.getInstance().getValidActivity(), null);
            rlTvShortPlayTour.setEnabled(true);
            return;
        } else if(!MintSDKUserInfoManager.getInstance().validBindPhone()){
            ToastUtil.showToast(getString(R.string.mint_need_bind_phone_tips));
            MintSDKLoginHelper.goToBindPhoneNum(getActivity(), null);
            rlTvShortPlayTour.setEnabled(true);

            return;
        }

        MintNetWorkUtil.shortVideoReward(mVideoId, new IJsonObjectParse<ShortVideoRewardBean>() {

            @Override
            public void parseObject(ShortVideoRewardBean shortVideoRewardBean) {
                rlTvShortPlayTour.setEnabled(true);
                if(shortVideoRewardBean==null)
                    return;

                 // Codes 6005 and 6006 open a dialog whose confirm button starts the recharge
                 // flow. A second tap that comes too fast after the first is dropped, so no second
                 // dialog opens.
                 if(shortVideoRewardBean.getCode() == 6005 || shortVideoRewardBean.getCode() == 6006){// offer recharge

                     if(NoDoubleClickUtil.isFastDoubleClick())
                        return;

                    DialogUtil.showCashInfo(getActivity(), "", shortVideoRewardBean.getMsg(), false, "去充值",
                            "取消", new BaseCallBack<Boolean>() {
                                @Override
                                public void callBack(Boolean aBoolean) {
                                    if (aBoolean) {
                                        MintDataBusController.recharge(getActivity(), null, new BaseCallBack() {
                                            @Override
                                            public void callBack(Object o) {

                                            }
                                        });
                                    }
                                }
                            });
                }else if(shortVideoRewardBean.getCode() != 200){
                     ToastUtil.showToast(shortVideoRewardBean.getMsg());
                 }else {

                     // A success runs the gift animation with the combo count and emits particles.
                     // The tracker gets clickmethod 1 when the combo is above 1 and 0 otherwise,
                     // so combo 3 gives 1 and combo 1 gives 0.
                     shortvideoPlaytoureView.showGiftAnimation(shortVideoRewardBean.getCombo());
                     playToureSystem.startEmit(flParticleView);

                     galaxyTrackerVideoReward( shortVideoRewardBean.getCombo() > 1 ? 1 : 0);
                }
            }


            @Override
            public void onError(String msg, int errorCode) {

                rlTvShortPlayTour.setEnabled(true);
                // The error toast is skipped when the reported code is 200.
                if(errorCode != 200) {
                    ToastUtil.showToast(msg);
                }
            }
        });

    }

    /**
     * Unlike WATCHVIDEO, audienceid is left out here when no user is logged in instead of being
     * sent as 0.
     */
    private void galaxyTrackerVideoReward(int clickmethod) {

        HashMap<String, Object> attributes = new HashMap<>();
        LoginUserInfo info = MintSDKUserInfoManager.getInstance().getUserInfo();
        if (info != null && info.getUser() != null) {
            attributes.put("audienceid", info.getUser().getUserNum());
        }
        if (mShortVideo != null && mShortVideo.getAuthor() != null) {
            attributes.put("publisherid", mShortVideo.getAuthor().getUserId());
        }

        attributes.put("videoid", mVideoId);
        attributes.put("clickmethod", clickmethod);

        GalaxyEventManager.onEvent("VIDEOREWARD", attributes);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills the overlay from a response and wires the control clicks. The shown view count
     * includes the current play, so a server count of 41 is shown and saved through
     * UserPageManager as 42.
     */
    private void loadVideoInfo(ShortVideo mShortVideo) {
        if (mShortVideo != null) {
            mRelativeRootView.setVisibility(View.VISIBLE);
            SimpleVideo video = mShortVideo.getVideo();
            viewCountTv.setText(UnitUtil.getWNumString(video.getViewCount() + 1) + "次观看");

            UserPageManager.saveVideoPlayNum(video.getVideoId(),video.getViewCount()+ 1);

            // A blank description leaves the intro text as it was. The scrolling movement method
            // lets a long intro scroll inside its box.
            if (StringUtil.isNotBlank(video.getDescription()))
                introTv.setText(video.getDescription());
            introTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Counts of zero do not replace the labels, so the layout's default text stays.
            if (video.getCommentCount() > 0) {
                commentTv.setText(UnitUtil.getWNumString(video.getCommentCount()));
            }
            if (video.getFunCount() > 0) {
                likeTv.setText(UnitUtil.getWNumString(video.getFunCount()));
            }
            // The click listeners are attached only here, so these controls do nothing until the
            // first successful response.
            commentTv.setOnClickListener(this);
            likeLayout.setOnClickListener(this);
            shareTv.setOnClickListener(this);
            inputTv.setOnClickListener(this);
            orientationPortBt.setOnClickListener(this);
            orientationLandBt.setOnClickListener(this);
            followBt.setOnClickListener(this);

            SimpleUser mSimpleUser = mShortVideo.getAuthor();
            if (StringUtil.isNotBlank(mSimpleUser.getAvatar())) {
                // The avatar is requested at 40 by 40 and loaded as a round picture with a default
                // placeholder.
                avatar.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(mSimpleUser.getAvatar(), 40, 40), R.drawable.bg_default_round);
            }
            avatar.setOnClickListener(this);
            if (StringUtil.isNotBlank(mSimpleUser.getNick()))
                nameTv.setText(mSimpleUser.getNick());
            if (mSimpleUser.isFollowing()) {
                followBt.setVisibility(View.GONE);
            } else {
                followBt.setVisibility(View.VISIBLE);
            }

            // The tag is set only for a liked video. Otherwise it stays as it was and a missing
            // tag counts as not liked.
            if (mShortVideo.isLoginUserFunned()) {
                likeIv.setImageResource(R.drawable.mint_short_video_ic_liked);
                likeLayout.setTag(true);
            }

            // The first-time guide can only appear after video info has loaded.
            checkFirstGuide();
        }
    }

    /**
     * On code 200 the author is marked as followed and the button is hidden. Code 3003 hides the
     * button without a toast, and any other code shows the server message.
     */
    private void followUser() {
        NetRequestUtil.focus(mShortVideo.getAuthor().getUserId(), new IJsonObjectParse<FollowAnchorResponse>() {
            @Override
            public void parseObject(FollowAnchorResponse followAnchorResponse) {
                if (followAnchorResponse != null){
                    if(followAnchorResponse.getCode()==200) {
                        mShortVideo.getAuthor().setFollowing(true);
                        updateSubBtn();
                    }else{
                        if(followAnchorResponse.getCode() == 3003 && followBt != null){
                            followBt.setVisibility(View.GONE);
                        }
                        else
                            ToastUtil.showToast(followAnchorResponse.getMsg());
                    }
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * The else belongs to the inner if, so both branches run only when followBt exists. The button
     * is shown exactly when the author is not followed.
     */
    private void updateSubBtn() {
        if (followBt != null)
            if (mShortVideo.getAuthor().isFollowing()) {
                followBt.setVisibility(View.GONE);
            } else
                followBt.setVisibility(View.VISIBLE);
    }
    /**
     * Creates a new helper each time. For the news SDK channel the overlay is unbound, so swiping
     * does not clear it. For other channels it is bound, and its events track the cleared state or
     * open the author's page.
     */
    public void bindClearScreen() {
        if (mRelativeRootView != null) {
            clearScreenHelper = new CleanScreenHelper(PlatformConfig.getAppContext(), mRelativeRootView);
            if (PlatformConfig.getChannelType() == ChannelType.MINT_NEWS_SDK) {
                clearScreenHelper.unbind(liveChatRoomFragmlayout);
            } else {
                clearScreenHelper.bind(liveChatRoomFragmlayout);
                clearScreenHelper.setIClearEvent(new IClearEvent() {
                    @Override
                    public void onClearEnd() {
                        isVideoCleanScreen = true;
                        HaboTracker.onEvent("进入短视频播放页面", "用户行为", "右划清屏");
                    }

                    @Override
                    public void onRecovery() {
                        isVideoCleanScreen = false;

                    }

                    @Override
                    public void onScrollReverse() {

                        // The reverse swipe opens the author page only outside landscape. The
                        // intent action names the page, targetUserId is added only when the author
                        // is known, and a playing video is paused with the manual mark so it stays
                        // paused on return.
                        if (! isLand){
                            Intent intent = new Intent();
                            intent.setAction("com.netease.mint.mvp.userpage.UserPageAnchorActivity");
                            if(mShortVideo!=null&& mShortVideo.getAuthor()!=null){
                                intent.putExtra("targetUserId", mShortVideo.getAuthor().getUserId());
                            }

                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.mint_push_left_in, R.anim.mint_push_left_out);
                            if (videoView != null && videoView.isPlaying()) {
                                videoView.pause();
                                videoView.manualPause(true);
                                playBt.setVisibility(View.VISIBLE);
                            }
                            HaboTracker.onEvent("进入短视频播放页面", "用户行为", "左划进入发布者主页");
                        }
                    }
                });
            }

        }

    }

    /**
     * Both channel branches make the same unbind call on a new helper.
     */
    public void unbindClearScreen() {

        if (mRelativeRootView != null) {
            clearScreenHelper = new CleanScreenHelper(PlatformConfig.getAppContext(), mRelativeRootView);
            if (PlatformConfig.getChannelType() == ChannelType.MINT_NEWS_SDK) {
                clearScreenHelper.unbind(liveChatRoomFragmlayout);
            } else {
                clearScreenHelper.unbind(liveChatRoomFragmlayout);
            }

        }

    }

    /**
     * Must run after initViews has found the root. It is called with the screen width at view
     * creation, on resume for MINT_APP, and for the LIVE_LAND and LIVE_PORTRAIT events.
     */
    public void setClearScreenWidth(int width) {

        mRelativeRootView.setRIGHT_SIDE_X(width);
    }

    /**
     * The player uses the application context and is inserted at index 0 so it draws below all
     * overlays. Nothing is added when the root is not a FrameLayout.
     */
    public void addVideoView() {
        if (mView instanceof FrameLayout) {
            videoView = new MintVideoView(PlatformConfig.getAppContext());
            videoView.setParentViewCreateTime(initTime);
            ((FrameLayout) mView).addView(videoView, 0);
        }
    }

    /**
     * Pauses, releases the player's resources and detaches it before setting the field to null.
     * With a root that is not a FrameLayout, the field keeps its value.
     */
    public void removeVideoView() {
        if (mView instanceof FrameLayout) {
            if (videoView != null) {
                videoView.pause();
                videoView.release_resource();
                ((FrameLayout) mView).removeView(videoView);
            }
            videoView = null;
        }
    }

    /**
     * A null id is ignored entirely, including the cover. Info is fetched at once only if a player
     * exists and the page is visible. Otherwise the delayed fetch in setUserVisibleHint uses the
     * stored id.
     */
    public void initVideoView(String videoId, String coverUrl) {
        if (videoId != null) {
            mVideoId = videoId;
            mCoverUrl = coverUrl;
            if (videoView != null && getUserVisibleHint()) {
                getVideoInfo(videoId);
            }
        }
    }

    public void showBackground(){
        if (null != mbgImageView && null != mWaitTextView){
            mbgImageView.setVisibility(View.VISIBLE);
            mWaitTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setVideoId(String videoId){
        mVideoId = videoId;
    }

    /**
     * The cover loads at once if the image view exists. Otherwise onCreateView or
     * setUserVisibleHint loads it later from mCoverUrl.
     */
    public void setCoverUrl(String coverUrl){
        mCoverUrl = coverUrl;
        if (mCoverUrl != null && mbgImageView != null) {
            mbgImageView.loadPicByUrlCenterCrop(mCoverUrl, R.drawable.mint_packplay_background);
        }
    }
    /**
     * Sends the request and then posts SHORTVIDEO_LIVE_VIDEO_PAUSE. This fragment handles that
     * event too by pausing its current player, and for the MINT_APP channel this happens before
     * the asynchronous response sets up playback.
     */
    public void getVideoInfo(String videoId) {
        loadViewORInfo(videoId, false);
        EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.SHORTVIDEO_LIVE_VIDEO_PAUSE));
    }

    /**
     * Does nothing while hidden or without an id. With isOnlyInfo true the response refreshes the
     * overlay but leaves the player alone.
     */
    private void loadViewORInfo(String videoId, final boolean isOnlyInfo) {
        if (!getUserVisibleHint() || videoId == null)
            return;
        requestCall = MintNetWorkUtil.getShortVideoInfo(videoId, new IJsonObjectParse<ShortVideo>() {
            @Override
            public void parseObject(ShortVideo shortVideo) {
                requestCall = null;
                if (shortVideo != null) {

                    mShortVideo = shortVideo;

                    //tracker
                    GalaxyTrackerWatchVideo();
                    if (!BaseFragmentActivity.isBaseFragmentFinish(getActivity()) && getUserVisibleHint()) {
                        // Codes 7102 and 7103 open the deleted-video page and close this one.
                        if (shortVideo.getCode() == 7102 || shortVideo.getCode() == 7103) {
                            IntentUtils.startShortVideoDeletedActivity(getActivity());
                            getActivity().finish();
                        } else if (shortVideo.getCode() == 7107 || shortVideo.getCode() == 7108) {
                            mWaitTextView.setText(R.string.video_checking);
                            mbgImageView.setImageDrawable(new BitmapDrawable());
                            liveChatRoomFragmlayout.setVisibility(View.GONE);
                        } else {
                            mWaitTextView.setText(R.string.video_loading);
                            liveChatRoomFragmlayout.setVisibility(View.VISIBLE);
                            if (shortVideo.getCode() != 200) {
                                ToastUtil.showToast(PlatformConfig.getAppContext(), shortVideo.getMsg());
                            } else {
                                // The cover is taken from the response only when the host gave
                                // none.
                                if (mCoverUrl == null) {
                                    mCoverUrl = mShortVideo.getVideo().getCoverUrl();
                                    mbgImageView.loadPicByUrlCenterCrop(mCoverUrl, R.drawable.mint_packplay_background);
                                }
                                if (getUserVisibleHint()) {
                                    // The host must be a ShortVideoPlayActivity. A comment it
                                    // holds opens the comment list and the reply dialog aimed at
                                    // that comment.
                                    SimpleComment existsComment = ((ShortVideoPlayActivity)getActivity()).getSimpleComment();
                                    if (existsComment != null && onCommentListener!= null) {
                                        Logger.e("yd","VideoId ==   " + existsComment.getCommentContent().getVideoId());
                                        if(commentModule == null){
                                            commentModule = new CommentModule(getActivity(), onCommentListener,mShortVideo.getVideo().getCommentCount());
                                        }

                                        commentModule.show(getView(),mVideoId);
                                        onCommentListener.onReplyClick(existsComment);
                                    }

                                    mBaseUrl = shortVideo.getVideo().getVideoUrl();
                                    if (!isOnlyInfo) {
                                        // The listeners are set again on each full load because
                                        // each visit gets a new player.
                                        videoView.setOnCompletionListener(ShortVideoPlayFragment.this);
                                        videoView.setOnInfoListener(ShortVideoPlayFragment.this);
                                        videoView.setOnStreamOrientationListener(ShortVideoPlayFragment.this);
                                        videoView.setBufferStrategy(3);
                                        videoView.setVideoScalingMode(4);
                                        if (!getUserVisibleHint()) return;
                                        // The path and start depend on canPlayVideo, but the
                                        // progress runnable and the progress bar start either way.
                                        if (canPlayVideo()) {
                                            videoView.setVideoPath(mBaseUrl);
                                            videoView.start();
                                            playBt.setVisibility(View.GONE);
                                            // Reports the play to the server. Both results are
                                            // ignored.
                                            MintNetWorkUtil.videoPlay(mShortVideo.getVideo().getVideoId(), new IJsonObjectParse<ShortVideo>() {
                                                @Override
                                                public void parseObject(ShortVideo shortVideo) {
                                                }

                                                @Override
                                                public void onError(String msg, int errorCode) {
                                                }
                                            });
                                        }
                                        mHandler.post(runnable);
                                        progressBar.setVisibility(View.VISIBLE);
                                    }

                                    if (getUserVisibleHint()) {
                                        // The second visibility check means a page hidden during
                                        // the response keeps its old overlay.
                                        loadVideoInfo(shortVideo);

                                        processSDKInfo();
                                        }
                                    }
                            }
                        }

                    }
                }

            }

            @Override
            public void onError(String msg, int code) {
                requestCall = null;
                // Code -1 is only logged. For any other code, a toast is shown and the page closes
                // unless the message is "success" with code 200, so for example code 500 closes
                // it.
                if (-1 == code) {
                    Logger.i("msg==" + msg + "；code==" + code);
                } else {
                    Logger.i("LiveRoomFragment===enterLiveRoom：fail");
                    if (!"success".equals(msg) || 200 != code ) {
                        ToastUtil.showToast(msg);
                        if(getActivity()!=null)
                        getActivity().finish();
                    }
                }
            }
        });
    }

    /**
     * Updates the progress bar and schedules itself again while a player exists. Progress is
     * position times 1000 divided by duration, so 30000 ms of 120000 ms gives 250. The next run
     * lands on the next whole second, so a position of 30400 waits 600 ms.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) {
                int currentPositionMillisecond = videoView.getCurrentPosition();
                int totalDurationMillisecond = videoView.getDuration();
                if (totalDurationMillisecond > 0) {
                    // Long maths keeps position times 1000 from overflowing an int past about 2147
                    // seconds.
                    long total = totalDurationMillisecond;
                    long cu = currentPositionMillisecond;
                    long percent = (cu * 1000 / total);
                    progressBar.setProgress((int) percent);
                } else
                    progressBar.setProgress(0);
                mHandler.postDelayed(this, 1000 - (currentPositionMillisecond % 1000));
            }
        }
    };

    /**
     * Releases any reply dialog, which is rebuilt on the next reply. Landscape gives the intro 286
     * dp and the input 240 dp, hides the particles and posts LIVE_LAND. Portrait restores full
     * width, shows the particles and posts LIVE_PORTRAIT, but leaves the portrait rotate button to
     * landscapeStream.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(editTextDialog != null){
            editTextDialog.release();
            editTextDialog = null;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationPortBt.setVisibility(View.GONE);
            vOrientationLandSwitch.setVisibility(View.VISIBLE);
            orientationLandBt.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = introLayout.getLayoutParams();
            layoutParams.width = UIUtil.dip2px(getContext(), 286);
            introLayout.setLayoutParams(layoutParams);
            // The intro scroll is reset because its box width has just changed.
            introTv.scrollTo(0, 0);

            ViewGroup.LayoutParams inputLayoutParams = inputTv.getLayoutParams();
            inputLayoutParams.width = UIUtil.dip2px(getContext(), 240);
            inputTv.setLayoutParams(inputLayoutParams);

            flParticleView.setVisibility(View.GONE);

            EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.LIVE_LAND));

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            orientationLandBt.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = introLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            introLayout.setLayoutParams(layoutParams);
            introTv.scrollTo(0, 0);

            ViewGroup.LayoutParams inputLayoutParams = inputTv.getLayoutParams();
            inputLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            inputTv.setLayoutParams(inputLayoutParams);

            flParticleView.setVisibility(View.VISIBLE);

            EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.LIVE_PORTRAIT));
        }
    }


    /**
     * Called by the player for a wide stream. In portrait it shows the rotate button 63 dp below
     * the video height and lifts the play button. A height of 600 gives a bottom margin of (600 +
     * 186) / 2 = 393.
     */
    @Override
    public void landscapeStream(int width, int height) {

        if (orientationPortBt == null) return;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationPortBt.setVisibility(View.VISIBLE);
            vOrientationLandSwitch.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = orientationPortBt.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                params.topMargin = height + UIUtil.dip2px(PlatformConfig.getAppContext(), 63);
                orientationPortBt.setLayoutParams(params);
            }

            ViewGroup.LayoutParams layoutPause = playBt.getLayoutParams();
            if (layoutPause instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutPause;
                params.bottomMargin = (height + 186) / 2;
                playBt.setLayoutParams(params);
            }
        }
    }

    /**
     * Hides the portrait rotate button, shows the landscape switch area and puts the play button
     * back at a bottom margin of 0.
     */
    @Override
    public void notSetTop() {
        if (orientationPortBt != null) {
            orientationPortBt.setVisibility(View.GONE);
            vOrientationLandSwitch.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutPause = playBt.getLayoutParams();
            if (layoutPause instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutPause;
                params.bottomMargin = 0;
                playBt.setLayoutParams(params);
            }
        }
    }

    /**
     * Created on the first comment click or by a pending comment from the host, and then kept for
     * the life of the fragment instance.
     */
    private CommentModule commentModule;

    /**
     * Returns true only when the user is logged in and has a bound phone. Otherwise it shows a
     * toast, opens the matching screen and returns false.
     */
    private boolean handleLoginAndBindPhoneStatus() {
        if (MintSDKLoginHelper.isLogin()) {
            if(!MintSDKUserInfoManager.getInstance().validBindPhone()){
                ToastUtil.showToast(getString(R.string.mint_need_bind_phone_tips));
                MintSDKLoginHelper.goToBindPhoneNum(getActivity(), null);
                HaboTracker.onEvent("手机号认证","触发位置","发短视频");
                return false;
            }
            return true;
        } else {
            ToastUtil.showToast(getString(R.string.mint_need_login_tips));
            MintSDKLoginHelper.goToLogin(getActivity(), null);
            return false;
        }
    }


    /**
     * EventBus calls this on the main thread. The network events pause or resume playback, the
     * channel-gated events pause or start for MINT_APP only, and the orientation events recompute
     * the swipe width.
     */
    public void onEventMainThread(MsgEvent msgEvent) {
        Log.i("zx", "收到消息");
        if (msgEvent != null ){
            switch (msgEvent.getActionType()) {
                case VIDEO_RELEASE_END:
                    Log.i("zx", "播放器释放资源结束");
                    break;
                // A manual pause here keeps onResume-style logic from treating it as an ordinary
                // pause.
                case SHORTVIDEO_MOBILE_NET_STOP_PULL_LIVE_STREAM:
                    if (videoView != null) {
                        videoView.pause();
                        videoView.manualPause(true);
                    }
                    break;
                case SHORTVIDEO_MOBILE_NET_START_PULL_LIVE_STREAM:
                    if (videoView != null && !videoView.isPlaying()) {
                        // When the player reports a negative duration, the path is set again from
                        // mBaseUrl and a play report is sent before start.
                        if (videoView.getDuration() < 0) {
                            videoView.setVideoPath(mBaseUrl);
                            MintNetWorkUtil.videoPlay(mShortVideo.getVideo().getVideoId(), new IJsonObjectParse<ShortVideo>() {
                                @Override
                                public void parseObject(ShortVideo shortVideo) {
                                }

                                @Override
                                public void onError(String msg, int errorCode) {
                                }
                            });
                        }
                        videoView.start();
                        videoView.manualPause(false);
                        playBt.setVisibility(View.GONE);
                    }
                    break;
                // This pause sets no manual mark, unlike the mobile-network stop above.
                case SHORTVIDEO_LIVE_VIDEO_PAUSE:
                    if (ChannelType.MINT_APP == PlatformConfig.getChannelType()) {
                        if (videoView != null) {
                            videoView.pause();
                        }
                    }
                    break;

                case SHORTVIDEO_LIVE_VIDEO_START:
                    if (ChannelType.MINT_APP == PlatformConfig.getChannelType()) {
                        if (videoView != null) {
                            videoView.start();
                            playBt.setVisibility(View.GONE);
                        }
                    }
                    break;

                case PREVIEW_SHARE:
                    // Acts only when the share result belongs to request code 5 and the popup is
                    // still showing. The success text closes the popup and tracks success, and any
                    // other text tracks failure.
                    if (5 == ShareUtil.sRequestCode && mSharePopwin != null && mSharePopwin.isShowing()) {
                        ToastUtil.showToast(msgEvent.getMsg());

                        if (getResources().getString(R.string.mint_preview_share_tips_success).equals(msgEvent.getMsg())) {
                            if (mSharePopwin != null) {
                                HaboTracker.onEvent("分享","分享结果","成功");
                                if (!BaseFragmentActivity.isBaseFragmentFinish(getActivity()))
                                    mSharePopwin.dismiss();
                            }
                        }else
                        HaboTracker.onEvent("分享","分享结果","失败");
                    }
                    break;
                case LIVE_LAND:
                    setClearScreenWidth(UIUtil.getScreenWidth(getActivity()));
                    break;
                case LIVE_PORTRAIT:
                    setClearScreenWidth(UIUtil.getScreenWidth(getActivity()));
                    break;
                case NET_NO_AVAILABLE:
                    // The toast and pause apply only to MINT_APP. The case then falls into
                    // default, which only breaks.
                    if (ChannelType.MINT_APP == PlatformConfig.getChannelType()) {

                        ToastUtil.showToast("网络出错啦 ,请检查你的网络状态");
                        if (videoView != null && videoView.isPlaying()) {
                            videoView.pause();
                            playBt.setVisibility(View.VISIBLE);
                        }
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Each completion starts the video again, so it loops, and counts one more view.
     */
    @Override
    public void onCompletion(NELivePlayer neLivePlayer) {
        handleCompletion();
    }

    @Override
    public void onVideoParseError(NELivePlayer neLivePlayer) {
        // Passes 0, which does not match -10000 in handleError, so nothing further happens.
        handleError(0);
    }

    @Override
    public boolean onError(NELivePlayer neLivePlayer, int what, int extra) {
        // The failure is reported with the error code, data source, player version, the value 3
        // and the media type before it is handled.
        PMCollectManager.reportVideoFail(String.valueOf(what), neLivePlayer.getDataSource(), neLivePlayer.getVersion(), 3,
                videoView.getMediaType());
        return handleError(what);
    }

    @Override
    public boolean onInfo(NELivePlayer neLivePlayer, int what, int extra) {
        return handleInfo(what);
    }

    /**
     * Restarts the player and adds one view locally and on the server. For example, 42 views
     * become 43 in the label.
     */
    private void handleCompletion() {
        if (videoView != null) {
            videoView.start();

            int currentCount = mShortVideo.getVideo().getViewCount();
            mShortVideo.getVideo().setViewCount(currentCount + 1);
            viewCountTv.setText(UnitUtil.getWNumString(mShortVideo.getVideo().getViewCount()) + "次观看");

            MintNetWorkUtil.videoPlay(mShortVideo.getVideo().getVideoId(), new IJsonObjectParse<ShortVideo>() {
                @Override
                public void parseObject(ShortVideo shortVideo) {
                }

                @Override
                public void onError(String msg, int errorCode) {
                }
            });

        }
    }

    /**
     * Error -10000 shows the cover and wait text. It reconnects when a network is available and
     * otherwise only sets mIsReConnect. It returns true for that code and false for all others.
     */
    private boolean handleError(int what) {
        if (what == -10000) {
            handler.sendEmptyMessage(THIRTY_TIP);
            if (NetUtils.isNetAvailable()) {
                handleReconnect();
            } else {
                mIsReConnect = true;
            }
            return true;
        }
        return false;
    }

    private void handleReconnect() {
        Logger.d("handleReconnect() called with: ");
        if (videoView != null) {
            videoView.changeLiveStreamUrl();
        }
    }

    /**
     * Info code 701 sends FIVE_IIP, while 702 and 3 send GONE. Returning false leaves the info
     * unconsumed.
     */
    private boolean handleInfo(int what) {
        switch (what) {
            case 701:
                handler.sendEmptyMessage(FIVE_IIP);
                break;
            case 702:
                handler.sendEmptyMessage(GONE);
                break;
            case 3:
                handler.sendEmptyMessage(GONE);
                break;
        }
        return false;
    }


    /**
     * Created when the fragment is constructed. Messages are dropped once the host is finishing
     * and only change the cover and text while this page is visible.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                return;
            }
            switch (msg.what) {
                case GONE:
                    if(getUserVisibleHint()) {
                        mbgImageView.setVisibility(View.GONE);
                        mWaitTextView.setVisibility(View.GONE);
                    }
                    break;
                case FIVE_IIP:
                    if(getUserVisibleHint()) {
                        mbgImageView.setVisibility(View.GONE);
                        mWaitTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                case THIRTY_TIP:
                    if(getUserVisibleHint()) {
                        mbgImageView.setVisibility(View.VISIBLE);
                        mWaitTextView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * The MINT_APP channel shows the close button. The news SDK channel makes it invisible but
     * keeps its space, and other channels leave it as it is.
     */
    private void processSDKInfo() {
        switch (PlatformConfig.getChannelType()) {
            case MINT_APP:
                ivLeaveRoom.setVisibility(View.VISIBLE);
                break;
            case MINT_NEWS_SDK:
                ivLeaveRoom.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * The preference is written before inflating, so the guide appears once for these preferences.
     * Inflating replaces the stub, so a later lookup returns null. The first ACTION_DOWN on the
     * guide hides it and consumes the touch.
     */
    private void checkFirstGuide() {
        boolean shortVideoFirst = SharedPreferenceUtils.getInstance().getBoolean("short_video_first", false);
        if(!shortVideoFirst) {
            SharedPreferenceUtils.getInstance().putBoolean("short_video_first", true);
            ViewStub viewStub = findViewById(R.id.stub_first_guide);
            if (viewStub != null) {
                viewStub.inflate().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(v.getVisibility() == View.VISIBLE && event.getAction() ==MotionEvent. ACTION_DOWN) {
                            v.setVisibility(View.GONE);
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
    }

    private void showUserInfoCard() {
        showUserInfoCard(mShortVideo.getAuthor());
    }

    /**
     * Opens a user card filled from the SimpleUser right away, then fetches the full card and
     * loads it only while the dialog's activity is still running. The follow callback updates this
     * page's button only when the changed user is the current author.
     */
    private void showUserInfoCard(SimpleUser userInfo) {
        final UserDialogFragment userDialogFragment = new UserDialogFragment();
        userDialogFragment.setFollowCallBack(new BaseCallBack<Object>() {
                                                 @Override
                                                 public void callBack(Object callBackInfo) {
                                                     if (callBackInfo instanceof FollowCallBackInfo) {
                                                         if (mShortVideo == null) {
                                                             return;
                                                         }
                                                         FollowCallBackInfo followCallBackInfo = (FollowCallBackInfo) callBackInfo;
                                                         String currentShortVideoAnchorId = null;
                                                         // Reading the author id is wrapped in a try block,
                                                         // so a failure leaves the id null and skips the
                                                         // button update.
                                                         try {
                                                             currentShortVideoAnchorId = mShortVideo.getAuthor().getUserId();
                                                         } catch (Exception e) {
                                                             e.printStackTrace();
                                                         }
                                                         if (currentShortVideoAnchorId != null) {
                                                             if (followCallBackInfo.getUserId().equals(currentShortVideoAnchorId)) {
                                                                 boolean hasFollowed = followCallBackInfo.isHasFollowed();
                                                                 if (hasFollowed) {
                                                                     followBt.setVisibility(View.GONE);
                                                                 } else {
                                                                     followBt.setVisibility(View.VISIBLE);
                                                                 }
                                                             }
                                                         }
                                                     }
                                                 }
                                             }
        );
        // The card opens only when the current video has an author, even when it is for another
        // user such as a commenter.
        if(mShortVideo!=null&&mShortVideo.getAuthor()!=null) {
            userDialogFragment.isReplay = true;
            User user = new User();
            user.setFollowing(userInfo.isFollowing());
            user.setAvatar(userInfo.getAvatar());
            user.setNick(userInfo.getNick());
            user.setIntro(userInfo.getIntro());
            user.setUserId(userInfo.getUserId());
            user.setWealthLevel(userInfo.getWealthLevel());
            user.setSex(userInfo.getSex());
            userDialogFragment.loadUser(user);

            // The timestamp makes each dialog tag unique, so repeated opens do not share a tag.
            userDialogFragment.show(getFragmentManager(), "userDialog" + System.currentTimeMillis());

            NetRequestUtil.getUserInfoCardWithoutRoom(userInfo.getUserId(), new IJsonObjectParse<UserInfoCard>() {
                @Override
                public void parseObject(UserInfoCard userInfoCard) {
                    FragmentActivity activity = userDialogFragment.getActivity();
                    if (activity != null && activity instanceof BaseFragmentActivity) {
                        BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) activity;
                        if (baseFragmentActivity.isMintActivityRun()) {
                            userDialogFragment.loadUserInfoCard(userInfoCard, 0L);
                        }
                    }
                }

                @Override
                public void onError(String msg, int errorCode) {
                }
            });
        }
    }

    /**
     * Links the comment module and the reply dialog to this page. It creates the dialog once,
     * checks and sends comments, and keeps the comment count in mShortVideo and the label in step.
     */
    private CommentModule.OnCommentListener onCommentListener = new CommentModule.OnCommentListener() {
        @Override
        public void onReplyClick(SimpleComment detailPushMsgCommentBean) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if(editTextDialog == null ){
                editTextDialog = new EditTextDialog(getActivity());
                editTextDialog.setOnEditTextListener(new EditTextDialog.OnEditTextListener() {
                    @Override
                    public boolean onSend(CharSequence message, SimpleComment replySimpleComment) {
                        HaboTracker.onEvent("进入短视频播放页面", "用户行为", "在留言框发表评论");
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(R.string.mint_msg_empty_tips);
                            return false;
                        }
                        if (TextUtils.isEmpty(replaceBlankEnter(message.toString()))) {
                            ToastUtil.showToast(R.string.mint_msg_empty_tips);
                            return false;
                        }
                        if(message.length()>256) {
                            ToastUtil.showToast(String.format(getString(R.string.mint_input_limited_tips),"256"));
                            return false;
                        }
                        if (!handleLoginAndBindPhoneStatus()){
                            return false;
                        }

                        // A reply is posted to the video of the comment being replied to, and
                        // mVideoId changes to match.
                        if(replySimpleComment != null){
                            mVideoId = replySimpleComment.getCommentContent().getVideoId();
                        }
                        // A parent id of -1 marks a top-level comment.
                        MintNetWorkUtil.addComment(mVideoId, message.toString(), replySimpleComment == null ? -1 : replySimpleComment.getCommentContent().getId(), new IJsonObjectParse<ExtendComment>() {
                            @Override
                            public void parseObject(ExtendComment extendComment) {
                                if(extendComment == null)
                                    return;

                                if (extendComment.getComment() == null) {
                                    ToastUtil.showToast(extendComment.getMsg());
                                    return;
                                }

                                // On success the comment is added to the open list and the count
                                // rises by one, so 9 becomes 10.
                                if(extendComment.getCode()==200) {
                                    if(commentModule!=null) {
                                        commentModule.addComment(extendComment);
                                    }
                                    if (mShortVideo != null && mShortVideo.getVideo() != null) {

                                        int current = mShortVideo.getVideo().getCommentCount();
                                        mShortVideo.getVideo().setCommentCount(current + 1);
                                        commentTv.setText(current + 1 > 0 ? UnitUtil.getWNumString(current + 1) : "评论");
                                    }
                                    if (editTextDialog != null) {
                                        editTextDialog.onSendSuccess();
                                    }
                                    ToastUtil.showToast("评论成功");
                                }else{
                                    ToastUtil.showToast(extendComment.getMsg());
                                    if((extendComment.getCode()==7102||extendComment.getCode()==7103)&&!BaseFragmentActivity.isBaseFragmentFinish(getActivity())){
                                        getActivity().finish();
                                    }
                                }
                            }

                            @Override
                            public void onError(String msg, int errorCode) {
                                ToastUtil.showToast(msg);
                            }
                        });
                        return false;
                    }
                    // Removes carriage returns, line feeds and the listed space patterns so that
                    // whitespace-only input becomes empty. A null input gives an empty string.
                    private String replaceBlankEnter(String s) {
                        String dest = "";
                        if (s != null) {
                            Pattern p = Pattern.compile("\\r");
                            Matcher m = p.matcher(s);
                            dest = m.replaceAll("");
                            p = Pattern.compile("\\n");
                            m = p.matcher(dest);
                            dest = m.replaceAll("");
                            p = Pattern.compile(" ");
                            m = p.matcher(dest);
                            dest = m.replaceAll("");
                            p = Pattern.compile(" ");
                            m = p.matcher(dest);
                            dest = m.replaceAll("");
                        }
                        return dest;
                    }

                    @Override
                    public void onTextNotify(CharSequence str) {

                    }
                });
            }
            // A null comment opens the dialog for a new comment, and a non-null one opens it as a
            // reply.
            editTextDialog.show(detailPushMsgCommentBean);

        }

        // A count of zero shows the default label. Nothing changes before video info exists.
        @Override
        public void onCommentCount(int count) {
            if (mShortVideo != null && mShortVideo.getVideo() != null) {
                mShortVideo.getVideo().setCommentCount(count);
                commentTv.setText(count > 0 ? UnitUtil.getWNumString(count) : "评论");
            }
        }

        @Override
        public void onUserAvatarClick(SimpleUser userInfo) {
            showUserInfoCard(userInfo);
        }
    };



    /**
     * Called from onAttach, so getActivity is already set. The receiver listens for
     * ACTION_CLOSE_SYSTEM_DIALOGS.
     */
    private void registerHomeReceiver() {
        IntentFilter mHomeKeyEventReceiver = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getActivity().registerReceiver(homePressReceiver, mHomeKeyEventReceiver);
    }

    private void unregisterHomeReceiver() {
        getActivity().unregisterReceiver(homePressReceiver);
    }

    /**
     * Reacts only to the broadcast whose reason extra is "homekey". It marks the fragment
     * inactive, and after one second posts LIVE_HOME for the news SDK channel only.
     */
    private BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        isActive = false;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switch (PlatformConfig.getChannelType()) {
                                    case MINT_APP:
                                        break;
                                    case MINT_NEWS_SDK:
                                        EventBus.getDefault().post(new MsgEvent<>("Home_pressed", MsgEventType.LIVE_HOME));
                                        break;
                                }
                            }
                        }, 1000);

                    }
                }
            }
        }
    };
    /**
     * A follow change for the current author elsewhere updates this page's follow button. Events
     * for other users are ignored.
     */
    public void onEventMainThread(UserStateChange event) {
        if(event!=null&&mShortVideo!=null&&mShortVideo.getAuthor()!=null&&TextUtils.equals(event.getUserId(),mShortVideo.getAuthor().getUserId())&&followBt!=null){
            followBt.setVisibility(event.isFollow()?View.GONE:View.VISIBLE);
        }
    }

}
