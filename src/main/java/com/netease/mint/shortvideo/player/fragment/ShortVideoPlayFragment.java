/*
 * Plays one short video as a page whose visibility comes from the user-visible hint, and surrounds
 * it with like, comment, share, follow, reward and delete controls. When the page becomes visible,
 * a MintShortVideoView is inserted at the bottom of the root FrameLayout. Playback may start at
 * once from the list item's URL, and a detail request then refreshes author, counts and error
 * state. When the page is hidden, the player is released and the cover image returns. Player info
 * callbacks go through mHandler, which reveals the first frame and toggles the buffering
 * animation, while mProgressRunnable polls the position about once a second. The flags
 * isPausedByUser and shouldPauseVideoWhenPrepared decide whether resume paths may restart
 * playback, and watch-start and watch-end tracking events share one id.
 */
package com.netease.mint.shortvideo.player.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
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

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.FollowCallBackInfo;
import com.netease.mint.platform.data.bean.bussiness.LoginUserInfo;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoPackBean;
import com.netease.mint.platform.data.bean.bussiness.TopicBean;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.fragment.UpdateFragment;
import com.netease.mint.platform.log.MintSimpleLog;
import com.netease.mint.platform.manager.FontManager;
import com.netease.mint.platform.manager.MintCacheManager;
import com.netease.mint.platform.manager.MintColumnManager;
import com.netease.mint.platform.manager.ThemeManager;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.platform.mvp.audience.LiveRoomActivity;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.sdk.NetRequestUtil;
import com.netease.mint.platform.nim.socketdata.business.MsgManageData;
import com.netease.mint.platform.player.constant.PlayerProxy;
import com.netease.mint.platform.player.shortvideo.MintShortVideoView;
import com.netease.mint.platform.sdk.MintLiveSDK;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.utils.PMCollectManager;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.platform.view.UserDialogFragment;
import com.netease.mint.shortvideo.player.R;
import com.netease.mint.shortvideo.player.ShortVideoHelper;
import com.netease.mint.shortvideo.player.ShortVideoPlayActivity;
import com.netease.mint.shortvideo.player.ShortVideoToastUtil;
import com.netease.mint.shortvideo.player.comment.EditTextDialog;
import com.netease.mint.shortvideo.player.comment.ShortVideoCommentProcesser;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.ExtendComment;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.ShortVideoRewardBean;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.SimpleComment;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideo;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.shortvideo.player.data.event.ShortVideoListItemEvent;
import com.netease.mint.shortvideo.player.network.ShortVideoRequestUtil;
import com.netease.mint.shortvideo.player.view.ShortPlayToureGiftAnimationView;
import com.netease.mint.shortvideo.player.view.SlideRootView;
import com.netease.mint.tools.DeviceUtil;
import com.netease.mint.tools.GalaxyEventManager;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.ScreenUtils;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UnitUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 短视频播放Fragment
 */
public class ShortVideoPlayFragment extends UpdateFragment implements ThemeManager.IThemeRefresh, PlayerProxy.OnCompletionListener,
        PlayerProxy.OnErrorListener, PlayerProxy.OnInfoListener, PlayerProxy.OnVideoParseErrorListener, Serializable {

    /**
     * Created by andVideoView from loadData2 or on becoming visible, and set back to null by
     * removeVideoView when the page is hidden or destroyed; most uses check it for null first.
     */
    public MintShortVideoView videoView;

    private View mView;
    private static final String TAG = "ShortVideoPlayFragment";
    private static final String MSG_VIDEO_LOADING = "视频正在加载中";
    private static final String MSG_DEFALUT = "视频播放异常";
    /**
     * Set only by a tap on the pause area in onClick; while true, onResume and
     * SHORTVIDEO_LIVE_VIDEO_START leave the video paused.
     */
    private boolean isPausedByUser = false;
    /**
     * Set from the list item in setShortVideoItem and overwritten in onSend with the replied
     * comment's video id; it keys every request and tracking event of this page.
     */
    private String mVideoId;
    /**
     * Starts from the server's reward amount in setUserInfo and grows locally by 10 on each
     * successful reward, shown through updateRewardText.
     */
    private int mRewardNum;
    /**
     * mShortVideoItem is the item handed in by the host list and may already carry a playable URL;
     * mShortVideoItemFromNetwork is the fresh detail response, cleared by clear() when the page is
     * hidden or destroyed, and used by follow, comment counts and, in preference to the list item,
     * by watch tracking.
     */
    private ShortVideoItem mShortVideoItem;
    private ShortVideoItem mShortVideoItemFromNetwork;

    private SlideRootView mSlideLayout;
    private CustomDraweeView mbgImageView;
    private TextView inputTv;
    private TextView commentTv;
    private TextView likeTv;
    private LinearLayout likeLayout;
    private ImageView likeIv;
    private LottieAnimationView likeAnimView;
    private TextView shareTv;
    private LinearLayout mAvatarAndNickNameLl;
    private CustomDraweeView mAvatarIv;
    private TextView mTvIntro;
    private TextView mNickName;
    private TextView mFollowTv;
    private ProgressBar mProgressBar;
    private TextView mLoadingTv;
    private AnimatorSet mLoadingSet;
    private ShortVideoCommentProcesser mShortVideoCommentProcesser;
    private PopupWindow mSharePopwin;
    private ImageView mCloseIv, mMoreIv, playBt;
    private FrameLayout mVideoDeletedCoverFl;
    private TextView mVideoDeletedHintTv;
    private TextView mTvVideoRewardNum;
    private String mCoverUrl;// 封面url
    /**
     * Play session id built from the device id plus the current time in andVideoView; every
     * statistic report from the player carries it.
     */
    private String pid;
    private String mBaseUrl;
    private TextView tvShortPlayTour;
    private LinearLayout rlTvShortPlayTour;
    private FrameLayout flParticleView;
    private ShortPlayToureGiftAnimationView shortvideoPlaytoureView;
    private PlayToureSystem playToureSystem;
    /**
     * Time initView2 ran; each new video view receives it through setParentViewCreateTime.
     */
    private long initTime;
    /**
     * Time taken by the last watch-start event; the next watch-end event reuses it so both events
     * carry the same uniqueid.
     */
    private long mUniqueid;
    private EditTextDialog mEditTextDialog;

    private boolean isNight;//评论状态动画是否在暗色模式
    private boolean isLandVideo;// 标志是否是横片（宽大于高的视频）

    private int mPosition;//短视频列表条目position
    private int mFromWherePosition;//short video from where

    //短视频的视频体展示形式：是单个播放形式（isSinglePlayType为true）还是矩阵播放形式（isSinglePlayType为false）。
    private boolean isSinglePlayType;//是否是单个播放的形式（非矩阵播放）
    private boolean isFocus;//是否关注
    private boolean isVideoCheck;//是否审核中
    /**
     * True between a watch-start and a watch-end event; onPause and becoming hidden send an end
     * event only while it is set.
     */
    private boolean mHasWatchedVideo = false;
    private int mShortVideoFromWhere;//短视频进入的页面来源，如：首页，关注，个人中心
    /**
     * Held weakly so this fragment does not keep the host listener reachable; the delete path
     * checks get() for null before calling it.
     */
    private WeakReference<DeleteVideoListener> mVideoListener;
    private boolean shouldPauseVideoWhenPrepared = false;//在收到prepared之前需要暂停时，应该在收到prepared之后调用pause
    /**
     * Runs mProgressRunnable and the delayed home-key task; clear() removes every callback on it,
     * which stops both.
     */
    private Handler mProgressBarHandler = new Handler();
    /**
     * Player info callbacks are funneled into this Handler so that view changes happen in
     * handleMessage on the thread the fragment was created on, not inside the player callback.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message is dropped once the host activity is finishing, since its views may
            // already be torn down.
            if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                return;
            }

            switch (msg.what) {
                case WHAT_FIRST_VIDEO_RENDERED:
                    // An off-screen page ignores the message, so it never hides its cover or
                    // starts watch tracking.
                    if (getUserVisibleHint()) {
                        // A pause requested by showVideoErrorView before preparation wins here:
                        // the video is paused and the cover, loading text and progress bar are
                        // left as they are.
                        if (shouldPauseVideoWhenPrepared) {
                            if (videoView != null) {
                                videoView.pause();
                            }
                        } else {
                            // The loading cover is shown by init4SinglePlayVideo only in
                            // single-play mode, so it is hidden here only in that mode.
                            if (isSinglePlayType) {
                                hideVideoLoadingView();
                            }
                            // First frame: the loading text stops, the progress bar becomes
                            // visible at 0, the cover image is hidden and a watch-start event is
                            // sent.
                            stopLoadingAnimation();
                            showProgressBar();
                            mProgressBar.setProgress(0);
                            hideCoverImageView();
                            galaxyTrackerWatchVideo();
                        }
                    }
                    break;

                case WHAT_BUFFERING_START:
                    if (getUserVisibleHint()) {
                        // Buffering start shows the animated loading text and hides the progress
                        // bar until buffering ends.
                        startLoadingAnimation();
                        hideProgressBar();
                    }
                    break;

                case WHAT_BUFFERING_END:
                    if (getUserVisibleHint()) {
                        // Buffering end repeats the first-frame steps except that progress keeps
                        // its value and no tracking event is sent.
                        if (isSinglePlayType) {
                            hideVideoLoadingView();
                        }
                        stopLoadingAnimation();
                        showProgressBar();
                        hideCoverImageView();
                    }
                    break;

            }
        }
    };

    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) {
                // Both values are in milliseconds as reported by the player.
                int per = videoView.getCurrentPosition();
                int duration = videoView.getDuration();

                // Progress is in thousandths of the duration: at 2350 ms of a 10000 ms video,
                // 1000L * 2350 / 10000 = 235. The long factor keeps the product from overflowing
                // int on long positions, and a duration of 0 or less shows 0.
                if (duration > 0) {
                    long pos = 1000L * per / duration;
                    mProgressBar.setProgress((int) pos);
                } else {
                    mProgressBar.setProgress(0);
                }
                // The next run is aligned to the next whole second of playback: at 2350 ms the
                // delay is 1000 - 350 = 650 ms. The loop goes on while videoView is non-null and
                // stops when clear() removes the handler's callbacks.
                mProgressBarHandler.postDelayed(this, 1000 - (per % 1000));
            }
        }
    };

    private ShortVideoCommentProcesser.OnCommentListener onCommentListener = new ShortVideoCommentProcesser.OnCommentListener() {
        @Override
        public void onCommentCount(int count) {
            // Keeps the cached detail's count in step with the comment panel; with no detail
            // loaded the label stays unchanged, and a count of 0 shows the placeholder text
            // instead of a number.
            if (mShortVideoItemFromNetwork != null && mShortVideoItemFromNetwork.getVideo() != null) {
                mShortVideoItemFromNetwork.getVideo().setCommentCount(count);
                commentTv.setText(count > 0 ? UnitUtil.getWNumString(count) : "评论");
            }
        }

        @Override
        public void onReplyClick(final SimpleComment simpleComment) {
            // The dialog is built once and reused, so the listener set on first use handles every
            // later send from this page.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (mEditTextDialog == null) {
                mEditTextDialog = new EditTextDialog(getActivity());
                mEditTextDialog.setOnEditTextListener(new EditTextDialog.OnEditTextListener() {
                    @Override
                    public void onTextNotify(CharSequence charSequence) {
                    }

                    // Strips carriage returns, line feeds and spaces so a message made only of
                    // them counts as empty.
                    private String replaceBlankEnter(String string) {
                        return string.replaceAll("\\r", "")
                                .replaceAll("\\n", "")
                                .replaceAll(" ", "")
                                .replaceAll(" ", "");
                    }

                    @Override
                    public boolean onSend(CharSequence charSequence, final SimpleComment simpleComment) {

                        // Checks run in order: empty text, text that is empty after stripping,
                        // more than 256 characters, login and phone binding, then network. A
                        // message of only spaces and a newline passes the first check but fails
                        // the second. The length limit counts the raw text, spaces included.
                        if (TextUtils.isEmpty(charSequence)) {
                            ShortVideoToastUtil.showNewsToast(R.string.mint_msg_empty_tips);
                        } else if (TextUtils.isEmpty(replaceBlankEnter(charSequence.toString()))) {
                            ShortVideoToastUtil.showNewsToast(R.string.mint_msg_empty_tips);
                        } else if (charSequence.length() > 256) {
                            ShortVideoToastUtil.showNewsToast(String.format(getString(R.string.mint_input_limited_tips), "256"));
                        } else if (handleLoginAndBindPhoneStatus()) {
                            if (!NetUtils.isNetAvailable()) {
                                ShortVideoToastUtil.showNewsToast(R.string.short_video_no_net);
                            } else {
                                // A reply pins mVideoId to the replied comment's video and sends
                                // that comment's id as parent; a top-level comment, where
                                // simpleComment is null, sends -1.
                                if (simpleComment != null) {
                                    mVideoId = simpleComment.getCommentContent().getVideoId();
                                }
                                ShortVideoRequestUtil.addComment(mVideoId, charSequence.toString(),
                                        simpleComment == null ? -1 : simpleComment.getCommentContent().getId(),
                                        new IJsonObjectParse<ExtendComment>() {

                                            @Override
                                            public void onError(String msg, int errorCode) {
                                                ShortVideoToastUtil.showNewsToast(msg);
                                            }

                                            @Override
                                            public void parseObject(final ExtendComment comment) {
                                                // A response without a comment body only shows its
                                                // message; a body with a code other than 200 is also
                                                // treated as a failure.
                                                if (comment != null) {
                                                    if (comment.getComment() == null) {
                                                        ShortVideoToastUtil.showNewsToast(comment.getMsg());
                                                        return;
                                                    } else {
                                                        if (comment.getCode() == 200) {
                                                            if (mShortVideoCommentProcesser != null) {
                                                                mShortVideoCommentProcesser.addComment(comment);
                                                            }
                                                            // The shown count is raised locally by one instead
                                                            // of being refetched, so 4 comments become 5.
                                                            if (mShortVideoItemFromNetwork != null &&
                                                                    mShortVideoItemFromNetwork.getVideo() != null) {
                                                                int count = mShortVideoItemFromNetwork.getVideo().getCommentCount();
                                                                mShortVideoItemFromNetwork.getVideo().setCommentCount(++count);
                                                                commentTv.setText(count > 0 ? UnitUtil.getWNumString(count) : "评论");
                                                            }
                                                            // The dialog's onSendSuccess runs on each successful
                                                            // send; clear() also calls it when the page is
                                                            // hidden or destroyed.
                                                            mEditTextDialog.onSendSuccess();
                                                            ShortVideoToastUtil.showNewsToast("评论成功");

                                                            // Tracking type 2 is sent for a reply to a comment
                                                            // whose author is known, with that author's id;
                                                            // every other comment sends type 1 with no target.
                                                            if (mShortVideoCommentProcesser != null) {
                                                                if (null != comment.getParent() && null != comment.getParent().getAuthor()) {
                                                                    mShortVideoCommentProcesser.doGalaxyCommentEvent(2, false,
                                                                            MintSDKUserInfoManager.getInstance().getUser().getUserId(),
                                                                            comment.getParent().getAuthor().getUserId());
                                                                } else {
                                                                    mShortVideoCommentProcesser.doGalaxyCommentEvent(1, false,
                                                                            MintSDKUserInfoManager.getInstance().getUser().getUserId(), null);
                                                                }
                                                            }
                                                        } else {
                                                            ShortVideoToastUtil.showNewsToast(comment.getMsg());
                                                            // Codes 7102 and 7103 also cover the video with the
                                                            // error view, which pauses playback now or once the
                                                            // player is prepared.
                                                            if (comment.getCode() == 7102 || comment.getCode() == 7103) {
                                                                showVideoErrorView(comment.getMsg());
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                        // Returns false on every path, including after a successful send.
                        return false;
                    }
                });
            }
            // simpleComment is null for a new top-level comment and the tapped comment for a
            // reply.
            mEditTextDialog.show(simpleComment);
        }

        @Override
        public void onUserAvatarClick(SimpleUser simpleUser) {
            showUserInfoCard(simpleUser);
        }
    };

    /**
     * Prepares the single-play layout before any frame arrives: the loading cover with its text, a
     * visible progress bar, no loading animation and no cover image. In matrix mode nothing
     * changes here.
     */
    private void init4SinglePlayVideo(boolean isSinglePlayType) {
        if (isSinglePlayType) {
            stopLoadingAnimation();
            showProgressBar();
            showVideoLoadingView();
            hideCoverImageView();
        }
    }

    @Override
    public void onAttach(Context activity) {
        // The home-key receiver is registered through getActivity(), which is available once
        // super.onAttach has run.
        super.onAttach(activity);
        registerHomeReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The registration lasts until onDestroyView; events arrive through onEventMainThread.
        EventBus.getDefault().register(this);
        MintSimpleLog.iTag(TAG, String.format("onCreateView,mPosition=%d,userVisibleHint=%b", mPosition, getUserVisibleHint()));
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Play mode comes from the hosting ShortVideoPlayActivity; in any other or finishing
        // activity, isSinglePlayType keeps its default false and no setup runs.
        ShortVideoPlayActivity parent = getParentActivity();
        if (parent != null) {
            //判断播放类型：单个播放还是矩阵播放
            boolean isSinglePlayType = parent.isSinglePlayType();
            this.isSinglePlayType = isSinglePlayType;
            init4SinglePlayVideo(isSinglePlayType);
        }
    }

    /**
     * 初始化VideoView
     *
     * @param init 是否为初始化时调用
     */
    private void andVideoView(boolean init) {
        // The root must be a FrameLayout, since the video view is inserted into it as the bottom
        // child.
        if (contentView == null || !(contentView instanceof FrameLayout)) {
            return;
        }
        // A new pid is made when first creating a view on a visible page, or when the page becomes
        // visible with a view already present; it then tags the statistic reports of that
        // playback.
        if (init) {
            if (videoView == null && getUserVisibleHint()) {
                pid = DeviceUtil.getDeviceId(PlatformConfig.getAppContext()) + System.currentTimeMillis();
                MintSimpleLog.dTag(TAG, "pid=" + pid);
            }
        } else {
            if (videoView != null && getUserVisibleHint()) {
                pid = DeviceUtil.getDeviceId(PlatformConfig.getAppContext()) + System.currentTimeMillis();
                MintSimpleLog.dTag(TAG, "pid=" + pid);
            }
        }

        // The view is built on the application context and fully configured before it is added.
        if (videoView == null) {
            videoView = new MintShortVideoView(PlatformConfig.getAppContext());
            setVideoViewParams(videoView);
            //添加到第0个位置，使其位于其他组件下方
            ((FrameLayout) contentView).addView(videoView, 0);
        }
    }

    public void setShortVideoFromWhere(int shortVideoFromWhere) {
        this.mShortVideoFromWhere = shortVideoFromWhere;
    }

    /**
     * Registers this fragment for completion, info and error callbacks and forwards the player's
     * statistic callbacks to PMCollectManager with the current pid added.
     */
    private void setVideoViewParams(final MintShortVideoView mintVideoView) {
        mintVideoView.setOnCompletionListener(this);
        mintVideoView.setOnInfoListener(this);
        mintVideoView.setOnErrorListener(this);
        mintVideoView.setOnStatisticListener(new PlayerProxy.OnStatisticListener() {
            @Override
            public void reportVideoInfo(int totalTime, int playerLoadTime, String videoURL,
                                        String playerVersion, int bufferStrategy) {
                PMCollectManager.reportVideoInfo(totalTime, playerLoadTime, pid, videoURL, playerVersion, bufferStrategy);
            }

            @Override
            public void reportVideoFail(String errorCode, String videoURL, String playerVersion, int bufferStrategy) {
                PMCollectManager.reportVideoFail(errorCode, pid, videoURL, playerVersion, bufferStrategy);
            }

            @Override
            public void reportKadunVideo(int kadun, String videoURL, String playerVersion, int bufferStrategy) {
                PMCollectManager.reportKadunVideo(kadun, pid, videoURL, playerVersion, bufferStrategy);
            }
        });

        // Buffer strategy and scaling mode are fixed values handed to the player, together with
        // the time initView2 ran.
        mintVideoView.setBufferStrategy(3);
        mintVideoView.setVideoScalingMode(4);
        mintVideoView.setParentViewCreateTime(initTime);
    }

    /**
     * Pauses, frees the player, removes the view and nulls the field so the next andVideoView call
     * builds a fresh one; the time release_resource took is logged in milliseconds.
     */
    private void removeVideoView() {
        if (!(contentView instanceof FrameLayout) || videoView == null) {
            return;
        }
        long startTime = System.currentTimeMillis();
        pauseVideoPlay();
        videoView.release_resource();
        MintSimpleLog.iTag(TAG, String.format("removeVideoView方法：视频资源release_resource耗时:%d毫秒", System.currentTimeMillis() - startTime));
        ((FrameLayout) contentView).removeView(videoView);
        videoView = null;

    }

    @Override
    protected void initView2(final View view) {
        // The time is taken before binding views, and each video view created later gets it.
        initTime = System.currentTimeMillis();
        mView = view;
        bindView(mView);
        // Fills author, counts and intro from the list item if it was handed in before the view
        // existed.
        setUserInfo(mShortVideoItem);
        // Opens the SDK session that onDestroyView ends with MintLiveSDK.onDestroy(1); the theme
        // listener added next is likewise removed there.
        MintLiveSDK.onCreate(1);
        ThemeManager.getInstance().addThemeRefreshListener(this);
    }

    private void bindView(View view) {
        mSlideLayout = (SlideRootView) view.findViewById(R.id.slide_root_layout);
        mbgImageView = (CustomDraweeView) view.findViewById(R.id.iv_bg_liveroom_fragment);
        inputTv = (TextView) view.findViewById(R.id.tv_edit);
        commentTv = (TextView) view.findViewById(R.id.tv_comment);
        likeTv = (TextView) view.findViewById(R.id.tv_like);
        likeLayout = (LinearLayout) view.findViewById(R.id.layout_like);
        likeIv = (ImageView) view.findViewById(R.id.iv_like_icon);
        likeAnimView = (LottieAnimationView) view.findViewById(R.id.iv_like_animation);
        shareTv = (TextView) view.findViewById(R.id.tv_share);
        mAvatarAndNickNameLl = (LinearLayout) view.findViewById(R.id.ll_avatar_and_nickname_shortvideo);
        mAvatarIv = (CustomDraweeView) view.findViewById(R.id.anchor_avatar_shortvideo);
        mNickName = (TextView) view.findViewById(R.id.tv_anchor_name_shortvideo);
        mFollowTv = (TextView) view.findViewById(R.id.tv_anchor_follow_shortvideo);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_video_play);
        mLoadingTv = view.findViewById(R.id.tv_loading_shortvideo);
        mCloseIv = (ImageView) view.findViewById(R.id.iv_close_play_shortvideo);
        mMoreIv = (ImageView) view.findViewById(R.id.iv_more_play_shortvideo);
        mTvIntro = (TextView) view.findViewById(R.id.tv_intro);
        mVideoDeletedCoverFl = (FrameLayout) view.findViewById(R.id.fl_video_deleted_cover_short_video);
        mVideoDeletedHintTv = (TextView) view.findViewById(R.id.tv_video_deleted_cover_short_video);
        mTvVideoRewardNum = view.findViewById(R.id.tv_video_reward_num);
        tvShortPlayTour = view.findViewById(R.id.tv_short_play_tour);
        rlTvShortPlayTour = view.findViewById(R.id.rl_tv_short_play_tour);
        shortvideoPlaytoureView = view.findViewById(R.id.shortvideo_playtoure_giftanimation_view);
        flParticleView = view.findViewById(R.id.fl_particle_view);
        rlTvShortPlayTour.setOnClickListener(this);
        playBt = view.findViewById(R.id.short_video_play_iv);
        // The transparent pause area toggles play and pause in onClick; its long-click listener is
        // cleared.
        View spacePause = view.findViewById(R.id.space_pause_v);
        spacePause.setOnLongClickListener(null);
        spacePause.setOnClickListener(this);
        inputTv.setOnClickListener(this);
        commentTv.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        mAvatarAndNickNameLl.setOnClickListener(this);
        mFollowTv.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
        mMoreIv.setOnClickListener(this);
        // The reward count and the left swipe to the author page are enabled only in the Mint
        // channel.
        if (ShortVideoHelper.isMintChannel()) {
            showRewardNumView();
        } else {
            hideRewardNumView();
        }
        if (ShortVideoHelper.isMintChannel()) {
            mSlideLayout.setCanSlide(true);
        } else {
            mSlideLayout.setCanSlide(false);
        }
        mSlideLayout.setSlideListener(new SlideRootView.SlideListener() {
            @Override
            public void onLeftSlide() {
                // A left swipe opens the author page through an implicit action; without a known
                // author id the intent goes out with no targetUserId extra.
                Intent intent = new Intent();
                intent.setAction("com.netease.mint.mvp.userpage.UserPageAnchorActivity");
                if (mShortVideoItemFromNetwork != null && mShortVideoItemFromNetwork.getAuthor() != null &&
                        !TextUtils.isEmpty(mShortVideoItemFromNetwork.getAuthor().getUserId())) {
                    intent.putExtra("targetUserId", mShortVideoItemFromNetwork.getAuthor().getUserId());
                }
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.mint_push_left_in, R.anim.mint_push_left_out);
            }
        });

    }

    private void showRewardNumView() {
        mTvVideoRewardNum.setVisibility(View.VISIBLE);
    }

    private void hideRewardNumView() {
        mTvVideoRewardNum.setVisibility(View.GONE);
    }

    /**
     * Description: 设置视频缓冲时，文字loading动画
     * Params: []
     * Return: void
     */
    private void startLoadingAnimation() {
        // Each 700 ms cycle has four keyframes about 233 ms apart: scaleX grows from 0 to 1 in the
        // first third and holds, while alpha holds at 1, drops to 0 in the middle third and holds.
        // The null interpolator makes the timing linear, and 100000 repeats last about 19 hours
        // unless stopped.
        ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(mLoadingTv, "scaleX", 0f, 1f, 1f, 1f);
        scaleAnim.setDuration(700);
        scaleAnim.setInterpolator(null);
        scaleAnim.setRepeatCount(100000);
        scaleAnim.setRepeatMode(ObjectAnimator.RESTART);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mLoadingTv, "alpha", 1f, 1f, 0f, 0f);
        alphaAnim.setDuration(700);
        alphaAnim.setRepeatMode(ObjectAnimator.RESTART);
        alphaAnim.setRepeatCount(100000);
        // An earlier set is cancelled first so two sets never animate the same text view.
        if (mLoadingSet != null) {
            mLoadingSet.removeAllListeners();
            mLoadingSet.cancel();
        }
        mLoadingSet = new AnimatorSet();
        mLoadingSet.play(alphaAnim).with(scaleAnim);
        if (mLoadingTv != null) {
            mLoadingTv.setVisibility(View.VISIBLE);
        }
        mLoadingSet.start();
    }

    private void stopLoadingAnimation() {
        // Listeners are removed first so no callbacks run during the stop, and end() snaps the
        // animators to their final values before cancel.
        if (mLoadingSet != null) {
            mLoadingSet.removeAllListeners();
            mLoadingSet.end();
            mLoadingSet.cancel();
        }
        if (mLoadingTv != null) {
            mLoadingTv.clearAnimation();
            mLoadingTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData2() {
        super.loadData2();
        MintSimpleLog.iTag(TAG, String.format("afterInitView,isUserVisibleHint=%b", getUserVisibleHint()));
        // The cover shows as soon as data loading starts; the video view is then created unless
        // onUserVisibleChanged has already made one.
        loadBgImg(mCoverUrl, isLandVideo);
        if (videoView == null) {
            andVideoView(true);
        }
        // Night mode arrives through a callback and is kept for the comment panel that onClick
        // creates later.
        ThemeManager.getInstance().initNight(new BaseCallBack<Boolean>() {
            @Override
            public void callBack(Boolean isNight) {
                ShortVideoPlayFragment.this.isNight = isNight;
            }
        });

        FontManager.getInstance().initTypeface();
        MintColumnManager.init();
        initPlayToure();
    }

    /**
     * Only url is checked for emptiness, while the image actually requested is built from
     * mCoverUrl; every caller in this class passes mCoverUrl as url or sets it just before.
     * Landscape covers load rotated, others center-cropped, each with the default background as
     * placeholder.
     */
    public void loadBgImg(String url, boolean isLandVideo) {
        if (!TextUtils.isEmpty(url) && mbgImageView != null) {
            if (isLandVideo) {
                mbgImageView.loadPicByRotate(convertCoverUrl(mCoverUrl, mbgImageView.getMeasuredWidth(), mbgImageView.getMeasuredHeight()),
                        R.drawable.mint_packplay_background);
            } else {
                mbgImageView.loadPicByUrlCenterCrop(convertCoverUrl(mCoverUrl, mbgImageView.getMeasuredWidth(), mbgImageView.getMeasuredHeight()),
                        R.drawable.mint_packplay_background);
            }
        }
    }

    /**
     * 将封面图转换为规定尺寸的封面图
     */
    private static String convertCoverUrl(String coverUrl, int width, int height) {
        Context context = PlatformConfig.getAppContext();
        String result;
        // Uses the measured view size once layout has happened. Before layout both sizes are 0 and
        // the screen size minus the status bar is used instead: a 1080 by 1920 screen with a 72 px
        // status bar gives 1080 by 1848.
        if (width > 0 && height > 0) {
            result = CustomDraweeView.parseImageUrl(coverUrl, false,
                    width, height);
        } else {
            result = CustomDraweeView.parseImageUrl(coverUrl, false,
                    ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context));
        }
        return result;
    }

    private void initPlayToure() {
        // The touch listener returns true for every event, so all touches on the reward button go
        // through it. A press posts LIVE_LAND, sends the reward request and plays the press-down
        // animation, and a release posts LIVE_PORTRAIT and plays the press-up animation. A
        // cancelled gesture matches neither case.
        playToureSystem = new PlayToureSystem(tvShortPlayTour, getActivity());
        rlTvShortPlayTour.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下时执行
                        EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.LIVE_LAND));
                        requestPlayToure();
                        Animation animDown = AnimationUtils.loadAnimation(getActivity(), R.anim.mint_press_down_animation);
                        tvShortPlayTour.startAnimation(animDown);
                        break;
                    case MotionEvent.ACTION_UP://抬起时执行
                        EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.LIVE_PORTRAIT));
                        Animation animUp = AnimationUtils.loadAnimation(getActivity(), R.anim.mint_press_up_animation);
                        tvShortPlayTour.startAnimation(animUp);
                        break;
                }
                return true;
            }

        });

    }

    private void requestPlayToure() {
        // The button stays disabled for the whole request and is enabled again on every exit: both
        // login redirects and both response callbacks.
        rlTvShortPlayTour.setEnabled(false);
        if (!MintSDKLoginHelper.isLogin()) {
            MintSDKLoginHelper.goToLogin(getActivity(), null);
            rlTvShortPlayTour.setEnabled(true);
            return;
        }
        if (!MintSDKUserInfoManager.getInstance().validBindPhone()) {
            ShortVideoToastUtil.showNewsToast(R.string.mint_need_bind_phone_tips);
            MintSDKLoginHelper.goToBindPhoneNum(getActivity(), null);
            rlTvShortPlayTour.setEnabled(true);
            return;
        }
        ShortVideoRequestUtil.shortVideoReward(mVideoId, new IJsonObjectParse<ShortVideoRewardBean>() {
            @Override
            public void onError(String msg, int code) {
                rlTvShortPlayTour.setEnabled(true);
                // An error callback that carries code 200 shows no toast.
                if (code != 200) {
                    ShortVideoToastUtil.showNewsToast(msg);
                }
            }

            @Override
            public void parseObject(ShortVideoRewardBean shortVideoRewardBean) {
                rlTvShortPlayTour.setEnabled(true);
                if (shortVideoRewardBean != null) {

                    // Codes 6005 and 6006 offer a recharge dialog unless the tap counts as a fast
                    // repeat; the recharge result callback does nothing.
                    if (shortVideoRewardBean.getCode() == 6005 || shortVideoRewardBean.getCode() == 6006) {
                        if (NoDoubleClickUtil.isFastDoubleClick()) {
                        } else {
                            DialogUtil.showCashInfo(getActivity(), "",
                                    shortVideoRewardBean.getMsg(), false, "去充值", "取消", new BaseCallBack<Boolean>() {
                                        @Override
                                        public void callBack(Boolean isReChange) {
                                            if (isReChange) {
                                                MintDataBusController.recharge(getActivity(), null, new BaseCallBack() {
                                                            @Override
                                                            public void callBack(Object o) {

                                                            }
                                                        }
                                                );
                                            }
                                        }
                                    }
                            );
                        }
                    } else if (shortVideoRewardBean.getCode() != 200) {
                        ShortVideoToastUtil.showNewsToast(shortVideoRewardBean.getMsg());
                    } else {
                        // Success plays the gift animation with the server's combo, emits
                        // particles and adds 10 to the local reward total, so 120 becomes 130. The
                        // tracking click method is 1 when combo exceeds 1 and 0 otherwise.
                        shortvideoPlaytoureView.showGiftAnimation(shortVideoRewardBean.getCombo());
                        playToureSystem.startEmit(flParticleView);
                        mRewardNum += 10;
                        updateRewardText();
                        galaxyTrackerVideoReward(shortVideoRewardBean.getCombo() > 1 ? 1 : 0);
                    }
                }
            }
        });

    }

    /**
     * Audience and publisher ids are added only when known, so either key may be absent from the
     * reward event.
     */
    private void galaxyTrackerVideoReward(int clickmethod) {
        final HashMap<String, Object> attributesMap = new HashMap<>();
        LoginUserInfo loginUser = MintSDKUserInfoManager.getInstance().getUserInfo();
        if (loginUser != null && loginUser.getUser() != null) {
            attributesMap.put("audienceid", loginUser.getUser().getUserNum());
        }
        if (mShortVideoItemFromNetwork != null && mShortVideoItemFromNetwork.getAuthor() != null) {
            attributesMap.put("publisherid", mShortVideoItemFromNetwork.getAuthor().getUserId());
        }
        attributesMap.put("videoid", mVideoId);
        attributesMap.put("clickmethod", clickmethod);
        GalaxyEventManager.onEvent("MINTVIDEOREWARD", attributesMap);
    }

    @Override
    protected void onUserVisibleChanged(boolean userVisibleHint) {
        super.onUserVisibleChanged(userVisibleHint);
        Activity activity = getActivity();
        MintSimpleLog.iTag(TAG, String.format("onUserVisibleHintChanged,mPosition=%d,newVisibleState=%b,activity%s,contentView%s",
                mPosition, userVisibleHint, activity == null ? "为空" : "不为空",
                contentView == null ? "为空" : "不为空"));
        // Without a live activity or a root view a hint change has no effect here.
        if (getActivity() == null || getActivity().isFinishing() || contentView == null) {
            return;
        }
        // Becoming visible makes sure a video view exists and starts the load-and-play flow in
        // getVideoInfo.
        if (userVisibleHint) {
            andVideoView(false);
            getVideoInfo(mVideoId);
        } else {
            //暂停视频播放
            removeVideoView();
            // With the player released, the cover returns, progress and loading state reset, any
            // error cover hides, a watch-end event goes out if a start was sent, and clear() drops
            // the fetched detail. The progress bar is reset and hidden, then made visible again at
            // 0.
            showBackground();
            hideAndResetProgressBar();
            stopLoadingAnimation();
            hideVideoErrorView();
            showProgressBar();
            if (mHasWatchedVideo) {
                galaxyTrackerCloseVideo();
            }
            clear();
        }
    }

    private void showProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Used on hide and destroy; a looping video only calls resetProgressBar.
     */
    private void hideAndResetProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void resetProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MintSimpleLog.iTag(TAG, String.format("onResume,mPosition=%d,userVisibleHint=%b", mPosition, getUserVisibleHint()));

        // Auto-resume needs a visible page, a video view, no user pause and no pending error
        // pause. isPaused is read before start so that resuming from a real pause counts as a new
        // watch: it records source 5 and sends a watch-start event.
        if (getUserVisibleHint() && videoView != null && playBt != null && !isPausedByUser && !shouldPauseVideoWhenPrepared) {
            boolean wasPaused = videoView.isPaused();
            videoView.start();
            videoView.manualPause(false);
            playBt.setVisibility(View.GONE);
            if (wasPaused) {
                MintCacheManager.getInstance().setPlayShortVideoFromWhere(5);
                galaxyTrackerWatchVideo();
            }
        }
    }

    @Override
    public void loginUpdate(AccessTokenBean accessToken) {
        // After login the detail is fetched again with aheadOfLogin true, so like and follow state
        // refresh without restarting playback.
        if (getUserVisibleHint()) {
            if (mShortVideoItemFromNetwork != null && mShortVideoItemFromNetwork.getVideo() != null) {
                loadViewORInfo(mShortVideoItemFromNetwork.getVideo().getVideoId(), true);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MintSimpleLog.iTag(TAG, String.format("onPause,mPosition=%d,userVisibleHint=%b", mPosition, getUserVisibleHint()));
        // manualPause(true) is set before pause, as on the user pause path, and onResume clears it
        // again; a watch-end event is sent only after a matching start.
        if (getUserVisibleHint()) {
            if (videoView != null) {
                videoView.manualPause(true);
                videoView.pause();
            }
            if (mHasWatchedVideo) {
                galaxyTrackerCloseVideo();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        MintSimpleLog.iTag(TAG, String.format("onDestroyView,mPosition=%d", mPosition));
        // Lowers a counter shared through LiveRoomActivity by one for each destroyed view.
        LiveRoomActivity.videoViewCount--;
        // Teardown order: release the player, unregister from EventBus, free the reward
        // animations, end the SDK session, reset the progress and loading views, remove the theme
        // listener, then clear.
        removeVideoView();

        EventBus.getDefault().unregister(this);
        if (shortvideoPlaytoureView != null) {
            shortvideoPlaytoureView.releaseAnimation();
        }
        if (playToureSystem != null) {
            playToureSystem.releasePlayToureSyetem();
        }
        MintLiveSDK.onDestroy(1);
        hideAndResetProgressBar();
        stopLoadingAnimation();
        showProgressBar();
        ThemeManager.getInstance().removeThemeRefreshListener(this);
        // clear() runs before the image views are nulled so that cleanImageRequest can still
        // cancel the avatar load.
        clear();

        if (mbgImageView != null) {
            mbgImageView = null;
        }
        if (mAvatarIv != null) {
            mAvatarIv = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onAttach.
        unregisterHomeReceiver();
        super.onDetach();
    }

    /**
     * Cancels any pending Glide load into the avatar view.
     */
    private void cleanImageRequest() {
        if (mAvatarIv != null) {
            Glide.clear(mAvatarIv);
        }
    }

    /**
     * Resets the per-video state shared by hide and destroy: the dialog's onSendSuccess, every
     * callback on mProgressBarHandler including the progress loop and any pending home-key task,
     * the fetched detail, the pending-pause flag and the avatar request.
     */
    private void clear() {
        if (mEditTextDialog != null) {
            mEditTextDialog.onSendSuccess();
        }
        if (mProgressBarHandler != null) {
            mProgressBarHandler.removeCallbacksAndMessages(null);
        }
        if (mShortVideoItemFromNetwork != null) {
            mShortVideoItemFromNetwork = null;
        }

        shouldPauseVideoWhenPrepared = false;

        cleanImageRequest();
    }

    /**
     * 加载视频信息
     */
    private void getVideoInfo(String videoId) {
        // Only the visible page loads; it shows the loading animation and hides progress and any
        // old error before anything else.
        if (!getUserVisibleHint()) {
            return;
        }
        startLoadingAnimation();
        hideProgressBar();
        hideVideoErrorView();

        // If the list item already holds a URL, playback starts at once and the detail request
        // only refreshes the UI (aheadOfLogin true); otherwise the detail response starts
        // playback. Before either path SHORTVIDEO_LIVE_VIDEO_PAUSE is posted, and this fragment
        // receives it too and pauses its own view if one exists.
        boolean isDirectPlay = false;
        if (mShortVideoItem != null && mShortVideoItem.getVideo() != null) {
            String videoUrl = mShortVideoItem.getVideo().getVideoUrl();
            if (!TextUtils.isEmpty(videoUrl)) {
                isDirectPlay = true;
            }
        }
        //暂停当前的直播
        EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.SHORTVIDEO_LIVE_VIDEO_PAUSE));
        // 开始播放视频，然后加载视频和作者信息
        if (isDirectPlay) {
            playVideo(mShortVideoItem);
            loadViewORInfo(videoId, true);
        } else {
            loadViewORInfo(videoId, false);
        }
    }

    private void checkFirstGuide() {
        // The flag is written before inflating, so the guide is shown at most once even if the
        // stub is missing.
        boolean isCheckFirst = SharedPreferenceUtils.getInstance().
                getBoolean("short_video_first", false);
        if (!isCheckFirst) {
            SharedPreferenceUtils.getInstance().
                    putBoolean("short_video_first", true);
            if (mView != null) {
                ViewStub viewStub = mView.findViewById(R.id.stub_first_guide);
                if (viewStub != null) {
                    View view = viewStub.inflate();
                    // The inflated guide hides on its first touch-down and consumes that event;
                    // once hidden it lets touches through.
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (view.getVisibility() == View.VISIBLE && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                view.setVisibility(View.GONE);
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
        }
    }

    // 加载视频/作者信息
    private void loadViewORInfo(String videoId, final boolean aheadOfLogin) {
        // A null id or an off-screen page stops the request.
        if (!getUserVisibleHint() || videoId == null) {
            return;
        }
        if (ShortVideoHelper.isMintChannel()) {
            actualLoadDataOrInfo(videoId, mFromWherePosition, aheadOfLogin);
        } else {
            // Outside the Mint channel, a logged-in user without sLastToken is first logged in to
            // the SDK with the host's token, nick and avatar, and the detail is requested in the
            // callback; a logged-out user, or one with sLastToken set, goes straight to the
            // request.
            if (!MintSDKLoginHelper.isLogin() || MintSDKLoginHelper.sLastToken != null) {
                actualLoadDataOrInfo(videoId, mFromWherePosition, aheadOfLogin);
            } else {
                MintSDKUserInfoManager.getInstance().loginForShortVideoMint(
                        MintSDKLoginHelper.getURSConfigId(), MintSDKLoginHelper.getToken(),
                        MintSDKLoginHelper.LoginType.token.getType(),
                        MintSDKLoginHelper.getNick(), MintSDKLoginHelper.getAvatar(),
                        new BaseCallBack<AccessTokenBean>() {
                            @Override
                            public void callBack(AccessTokenBean accessTokenBean) {
                                actualLoadDataOrInfo(videoId, mFromWherePosition, aheadOfLogin);
                            }
                        });
            }
        }

    }

    private void actualLoadDataOrInfo(String videoId, int fromWherePosition, final boolean aheadOfLogin) {
        ShortVideoRequestUtil.getShortVideoInfo(videoId, fromWherePosition, new IJsonObjectParse<ShortVideoItem>() {
            @Override
            public void onError(String msg, int code) {
                MintSimpleLog.iTag(TAG, String.format("getShortVideoInfo,onError:code=%d,msg=%s",
                        code, msg == null ? "" : msg));
                // No network shows the offline toast; code -1, or code 200 with message success,
                // is ignored; any other error covers the video with its message.
                if (!NetUtils.isNetAvailable()) {
                    ShortVideoToastUtil.showNewsToast(R.string.short_video_no_net);
                } else if (-1 == code || ("success".equals(msg) && 200 == code)) {
                    ;
                } else {
                    showVideoErrorView(msg);
                }
            }

            @Override
            public void parseObject(ShortVideoItem shortVideoItem) {
                // The response is stored before the visibility check, so an off-screen page still
                // keeps the newest detail until clear() runs.
                if (shortVideoItem != null) {
                    mShortVideoItemFromNetwork = shortVideoItem;
                } else {
                    return;
                }
                if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    return;
                }

                if (getUserVisibleHint()) {
                    // Every code other than 200 ends in the error view with the server's message,
                    // which pauses playback now or once the player is prepared.
                    if (shortVideoItem.getCode() == 7102 || shortVideoItem.getCode() == 7103) {
                        showVideoErrorView(shortVideoItem.getMsg());
                    } else if (shortVideoItem.getCode() == 7107) {
                        showVideoErrorView(shortVideoItem.getMsg());
                    } else if (shortVideoItem.getCode() == 7108) {
                        showVideoErrorView(shortVideoItem.getMsg());
                    } else if (shortVideoItem.getCode() != 200) {
                        showVideoErrorView(shortVideoItem.getMsg());
                    } else {
                        // The cover is loaded from the detail only when the list item gave none.
                        if (mCoverUrl == null && shortVideoItem.getVideo() != null) {
                            mCoverUrl = shortVideoItem.getVideo().getCoverUrl();
                            loadBgImg(mCoverUrl, shortVideoItem.getVideo().islandVideo());
                        }
                        if (shortVideoItem.getVideo() != null) {
                            // Audit status 1 sets isVideoCheck, which blocks sharing in the Mint
                            // channel.
                            isVideoCheck = shortVideoItem.getVideo().getAuditStatusCode() == 1;
                        }
                        if (ShortVideoHelper.isMintChannel()) {
                            flParticleView.setVisibility(View.VISIBLE);
                        }

                        // Playback starts here only when getVideoInfo did not already start it
                        // from the list item's URL.
                        if (!aheadOfLogin) {
                            boolean result = playVideo(shortVideoItem);
                            if (!result) {
                                return;
                            }
                        }

                        setUserInfo(shortVideoItem);
                        // Posts the fresh item so the list can update its own copy of this entry.
                        EventBus.getDefault().post(new ShortVideoListItemEvent("refresh_single_item", shortVideoItem));
                    }
                }
            }
        });
    }

    /**
     * Both person-center sources count; for them the error view keeps the more button.
     */
    private boolean isFromPersonCenter() {
        return mShortVideoFromWhere == ShortVideoHelper.FROM_PERSON_CENTER ||
                mShortVideoFromWhere == ShortVideoHelper.FROM_PERSON_CENTER_MAIN;
    }

    private void hideCoverImageView() {
        MintSimpleLog.iTag(TAG, "hideCoverImageView方法：隐藏封面图片");
        if (mbgImageView != null) {
            mbgImageView.setVisibility(View.GONE);
        }
    }

    private void showMoreView() {
        if (mMoreIv != null) {
            mMoreIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The FROM_PERSON_CENTER source keeps its more button even when hiding is asked for.
     */
    private void hideMoreView() {
        if (mMoreIv != null && mShortVideoFromWhere != ShortVideoHelper.FROM_PERSON_CENTER) {
            mMoreIv.setVisibility(View.GONE);
        }
    }

    /**
     * The loading text reuses the deleted-video cover and its text view.
     */
    private void showVideoLoadingView() {
        mVideoDeletedHintTv.setText(MSG_VIDEO_LOADING);
        mVideoDeletedCoverFl.setVisibility(View.VISIBLE);
    }

    private void hideVideoLoadingView() {
        mVideoDeletedCoverFl.setVisibility(View.GONE);
    }

    /**
     * Empty messages fall back to MSG_DEFALUT. A prepared player is paused and released now; an
     * unprepared one gets shouldPauseVideoWhenPrepared so the first-frame message pauses it
     * instead of revealing it. The cover, stopped animation, hidden progress and hidden reward
     * count apply in both cases.
     */
    private void showVideoErrorView(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = MSG_DEFALUT;
        }
        if (videoView != null) {
            if (videoView.isPrepared()) {
                shouldPauseVideoWhenPrepared = false;
                videoView.pause();
                videoView.release_resource();
            } else {
                shouldPauseVideoWhenPrepared = true;
            }
        }
        mVideoDeletedHintTv.setText(msg);
        mVideoDeletedCoverFl.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
        hideProgressBar();
        if (!isFromPersonCenter()) {
            //隐藏右上角更多按钮
            hideMoreView();
        }
        hideRewardNumView();
    }

    private void hideVideoErrorView() {
        if (mVideoDeletedCoverFl != null) {
            mVideoDeletedCoverFl.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when the activity is gone, finishing, or not a ShortVideoPlayActivity.
     */
    private ShortVideoPlayActivity getParentActivity() {
        ShortVideoPlayActivity parent = null;
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof ShortVideoPlayActivity) {
                parent = (ShortVideoPlayActivity) activity;
            }
        }
        return parent;
    }


    /**
     * Without network nothing starts. With network the play statistic is sent only if
     * actualPlayVideo started a source, then the play icon hides and the progress loop begins. The
     * method returns true in both cases.
     */
    private boolean playVideo(ShortVideoItem item) {
        if (NetUtils.isNetAvailable()) {
            boolean videoPlayResult = actualPlayVideo(item);
            if (videoPlayResult) {
                statistic4VideoPlay(item);
            }
            playBt.setVisibility(View.GONE);
            mProgressBarHandler.post(mProgressRunnable);
        }
        return true;
    }

    /**
     * 播放单个视频
     */
    private boolean actualPlayVideo(ShortVideoItem item) {
        // Returns false when the item, its video, its URL or the video view is missing; otherwise
        // sets the path, starts playback and logs how long that took.
        boolean result;
        if (item != null && item.getVideo() != null) {
            mBaseUrl = item.getVideo().getVideoUrl();
            if (!TextUtils.isEmpty(mBaseUrl) && videoView != null) {
                long startTime = System.currentTimeMillis();
                videoView.setVideoPath(mBaseUrl);
                videoView.start();
                MintSimpleLog.iTag(TAG, String.format("actualPlayVideo方法：耗时%s毫秒", System.currentTimeMillis() - startTime));
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 视频播放打点统计
     */
    private void statistic4VideoPlay(ShortVideoItem item) {
        // Reports the play to the server; a missing video sends an empty id, and both callbacks
        // ignore the result.
        if (item != null) {
            ShortVideoRequestUtil.videoPlay(item.getVideo() != null ? item.getVideo().getVideoId() : "",
                    new IJsonObjectParse<ShortVideo>() {
                        @Override
                        public void onError(String msg, int code) {
                        }

                        @Override
                        public void parseObject(ShortVideo shortVideo) {
                        }
                    });
        }
    }

    /**
     * 短视频开始观看打点
     */
    private void galaxyTrackerWatchVideo() {
        // Sets mHasWatchedVideo so a matching end event can follow. The audience id falls back to
        // 0 when no user id is known, and the publisher comes from the fetched detail if present,
        // else from the list item. uniqueid is a second clock reading, kept in mUniqueid for the
        // end event.
        mHasWatchedVideo = true;
        HashMap<String, Object> attributesMap = new HashMap<>();
        String userId = MintSDKUserInfoManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            attributesMap.put("audienceid", userId);
        } else {
            attributesMap.put("audienceid", 0);
        }
        ShortVideoItem item;
        if (mShortVideoItemFromNetwork != null) {// 优先使用服务器的数据
            item = mShortVideoItemFromNetwork;
        } else {
            item = mShortVideoItem;
        }
        if (item != null && item.getAuthor() != null) {
            attributesMap.put("publisherid", item.getAuthor().getUserId());
        }
        attributesMap.put("videoid", mVideoId);
        attributesMap.put("timestamp", System.currentTimeMillis());
        mUniqueid = System.currentTimeMillis();
        attributesMap.put("uniqueid", mUniqueid);
        attributesMap.put("fromwhere", MintCacheManager.getInstance().getPlayShortVideoFromWhere());
        GalaxyEventManager.onEvent("MINTVIDEO_st", attributesMap);
    }

    /**
     * 短视频结束观看打点
     */
    private void galaxyTrackerCloseVideo() {
        // Clears the watch flag and reuses mUniqueid, which pairs this end event with the last
        // start.
        mHasWatchedVideo = false;
        HashMap<String, Object> attributesMap = new HashMap<>();
        attributesMap.put("videoid", mVideoId);
        attributesMap.put("timestamp", System.currentTimeMillis());
        attributesMap.put("uniqueid", mUniqueid);
        GalaxyEventManager.onEvent("MINTVIDEO_end", attributesMap);
    }

    public void onEventMainThread(MsgEvent msgEvent) {
        MintSimpleLog.i(TAG, "onEventMainThread,收到消息，MsgEvent类型");
        if (msgEvent == null) {
            return;
        }

        MsgEventType actionType = msgEvent.getActionType();
        switch (actionType) {
            case PREVIEW_SHARE:
                if (!ShortVideoHelper.isMintChannel()) {
                    return;
                }
                // shareVideo opens the popup with request code 5. The toast shows only while that
                // popup is up, and the popup closes when the message equals the preview-share
                // success text.
                if (ShareUtil.sRequestCode == 5 && mSharePopwin != null && mSharePopwin.isShowing()) {
                    ToastUtil.showToast(msgEvent.getMsg());
                    if (getResources().getString(com.netease.mint.platform.R.string.mint_preview_share_tips_success).equals(msgEvent.getMsg())) {
                        if (mSharePopwin != null && !BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                            mSharePopwin.dismiss();
                        }
                    }
                }
                break;
            // Pauses without touching isPausedByUser, so a later SHORTVIDEO_LIVE_VIDEO_START can
            // resume.
            case SHORTVIDEO_LIVE_VIDEO_PAUSE:
                //暂停短视频
                if (videoView != null) {
                    videoView.pause();
                }
                break;
            // A prepared player resumes in place; an unprepared one reloads through getVideoInfo.
            case SHORTVIDEO_LIVE_VIDEO_START:
                if (getUserVisibleHint()) {
                    //开始短视频
                    if (!isPausedByUser && videoView != null) {
                        //不处于暂停状态，且视频View存在,则重新开始播放视频
                        if (videoView.isPrepared()) {
                            videoView.start();
                            playBt.setVisibility(View.GONE);
                        } else {
                            reload(true);
                        }
                    }
                }
                break;
            case NET_NO_AVAILABLE:
                // The offline toast appears only on the visible page and only in the Mint app and
                // news SDK channels.
                if (getUserVisibleHint() &&
                        (ChannelType.MINT_APP == PlatformConfig.getChannelType() ||
                                ChannelType.MINT_NEWS_SDK == PlatformConfig.getChannelType())) {
                    ShortVideoToastUtil.showNewsToast(R.string.short_video_no_net);
                }
                break;
            case REFRESH_LIST:
                // getVideoInfo returns at once for a page that is not visible.
                getVideoInfo(mVideoId);
                break;
            default:
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mint_short_video_play_fragment;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The input bar opens the editor for a top-level comment by passing null.
        if (v.getId() == R.id.tv_edit) {
            if (onCommentListener != null) {
                onCommentListener.onReplyClick(null);
            }
        } else if (v.getId() == R.id.tv_comment) {
            // The comment panel is created once with the night flag of that moment; refreshTheme
            // restyles it later.
            if (mShortVideoCommentProcesser == null) {
                mShortVideoCommentProcesser = new ShortVideoCommentProcesser(getActivity(), onCommentListener, 0, isNight);
            }
            mShortVideoCommentProcesser.show(getView(), mVideoId);
        } else if (v.getId() == R.id.layout_like) {
            if (NoDoubleClickUtil.isDoubleClick()) {
                return;
            }
            clickZan(v);
        } else if (v.getId() == R.id.tv_share) {
            // The Mint channel shares through server share info and is blocked while the video is
            // under audit; other channels hand the id to the SDK share.
            if (ShortVideoHelper.isMintChannel()) {
                if (isVideoCheck) {
                    ToastUtil.showToast("视频审核中，暂时不能操作");
                    return;
                }
                shareVideo();
            } else {
                ShareUtil.sdkVideoShare(getActivity(), mVideoId);
            }
        } else if (v.getId() == R.id.ll_avatar_and_nickname_shortvideo) {
            if (!NoDoubleClickUtil.isDoubleClick()) {
                if (mShortVideoItemFromNetwork != null) {
                    showUserInfoCard(mShortVideoItemFromNetwork.getAuthor());
                }
            }

        } else if (v.getId() == R.id.tv_anchor_follow_shortvideo) {
            if (!NoDoubleClickUtil.isDoubleClick()) {
                focus();
            }
        } else if (v.getId() == R.id.iv_close_play_shortvideo) {
            if (!getActivity().isFinishing()) {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.iv_more_play_shortvideo) {
            // The more button shows a delete menu only for the FROM_PERSON_CENTER source in the
            // Mint channel. Elsewhere it offers unfollow when isFocus is set and follow otherwise,
            // and always follow when logged out.
            if (ShortVideoHelper.isMintChannel() && mShortVideoFromWhere == ShortVideoHelper.FROM_PERSON_CENTER) {
                // 显示删除的上拉框
                DialogUtil.showMoreWindow(getActivity(), "删除", new BaseCallBack<Boolean>() {
                    @Override
                    public void callBack(Boolean isCancelSub) {
                        if (getParentActivity() != null) {
                            DialogUtil.showConfirmDialog(getParentActivity(), "删除操作无法撤销，是否确认删除", "取消", "确定", new BaseCallBack<Boolean>() {
                                @Override
                                public void callBack(Boolean isConfirm) {
                                    if (!isConfirm) {
                                        // Deletion goes to the weakly held listener only while it
                                        // is still alive and the video id is non-empty.
                                        if (mVideoListener != null && mVideoListener.get() != null) {
                                            if (!TextUtils.isEmpty(mVideoId)) {
                                                DeleteVideoListener deleteVideoListener = mVideoListener.get();
                                                if (deleteVideoListener != null) {
                                                    deleteVideoListener.onDeleteVideo(mVideoId);
                                                }
                                            }
                                        }
                                    }
                                }
                            }, true, false);
                        }
                    }
                });
            } else if (MintSDKLoginHelper.isLogin()) {
                if (isFocus) {
                    showFocusedDialog();
                } else {
                    showFocusableDialog();
                }
            } else {
                //没有登录
                showFocusableDialog();
            }
        } else if (v.getId() == R.id.space_pause_v) {
            // With no network the tap only shows a toast. Otherwise it toggles playback and
            // records the choice in isPausedByUser so that automatic resumes respect it. Pausing
            // sends a watch-end event; resuming records source 3 and sends a new watch-start.
            if (videoView != null) {
                if (!NetUtils.isNetAvailable()) {
                    ShortVideoToastUtil.showNewsToast(R.string.short_video_no_net);
                } else if (videoView.isPlaying()) {
                    isPausedByUser = true;
                    videoView.pause();
                    videoView.manualPause(true);
                    playBt.setVisibility(View.VISIBLE);
                    galaxyTrackerCloseVideo();
                } else {
                    isPausedByUser = false;
                    videoView.start();
                    videoView.manualPause(false);
                    playBt.setVisibility(View.GONE);
                    MintCacheManager.getInstance().setPlayShortVideoFromWhere(3);
                    galaxyTrackerWatchVideo();
                }
            }
        }
    }

    /**
     * Pauses for a call from the host without setting isPausedByUser or sending tracking.
     */
    public void pauseVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
            videoView.manualPause(true);
            playBt.setVisibility(View.VISIBLE);
        }
    }

    private void showFocusedDialog() {
        DialogUtil.showMoreWindow(getActivity(), "取消关注", new BaseCallBack<Boolean>() {
            @Override
            public void callBack(Boolean isCancelSub) {
                cancelFocus();
            }
        });
    }

    private void showFocusableDialog() {
        DialogUtil.showMoreWindow(getActivity(), "关注", new BaseCallBack<Boolean>() {
            @Override
            public void callBack(Boolean isCancelSub) {
                focus();
            }
        });
    }

    /**
     * Double taps are dropped, and a response that arrives while the popup is already open is
     * ignored.
     */
    private void shareVideo() {
        if (NoDoubleClickUtil.isDoubleClick()) {
            return;
        }
        ShortVideoRequestUtil.videoShare(mVideoId, new IJsonObjectParse<ShareInfoPackBean>() {
            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), msg);
            }

            @Override
            public void parseObject(ShareInfoPackBean mShareInfoBean) {
                if (mSharePopwin != null && mSharePopwin.isShowing()) {
                    return;
                }

                if (mShareInfoBean != null) {
                    if (mShareInfoBean.getCode() == 200) {
                        // The popup is anchored to the video view with request code 5, the value
                        // PREVIEW_SHARE handling checks. Only the copy-link result closes the
                        // popup; other share results just show their toast.
                        mSharePopwin = ShareUtil.showShare(getActivity(), videoView, mShareInfoBean.getShareInfo(), 5, new BaseCallBack() {
                            @Override
                            public void callBack(Object result) {
                                if (result != null) {
                                    ToastUtil.showToast(result.toString());
                                    //复制到剪切板要关闭分享面板，其他图标不需要
                                    if (result.toString().equals(getResources().getString(R.string.mint_copy_link_success))) {
                                        mSharePopwin.dismiss();
                                    }
                                }
                            }
                        });
                    } else {
                        ShortVideoToastUtil.showNewsToast(mShareInfoBean.getMsg());
                        // Codes 7102 and 7103 close the whole player activity.
                        if (mShareInfoBean.getCode() == 7102 || mShareInfoBean.getCode() == 7103) {
                            if (!BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                                getActivity().finish();
                            }
                        }
                    }
                }


            }
        });

    }

    /**
     * Returns true only for a logged-in user who is not a visitor; a visitor is sent to phone
     * binding and a logged-out user to login, each after a toast.
     */
    private boolean handleLoginAndBindPhoneStatus() {
        boolean result;
        if (MintSDKLoginHelper.isLogin()) {
            if (MintSDKLoginHelper.isVisitor()) {
                ShortVideoToastUtil.showNewsToast(getString(R.string.mint_need_bind_phone_tips));
                MintSDKLoginHelper.goToBindPhoneNum(getActivity(), null);
                result = false;
            } else {
                result = true;
            }
        } else {
            ShortVideoToastUtil.showNewsToast(getString(R.string.mint_need_login_tips));
            MintSDKLoginHelper.goToLogin(getActivity(), null);
            result = false;
        }
        return result;
    }

    private void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }

    /**
     * Stores the cover and orientation for later showBackground calls and loads the cover now if
     * the image view exists.
     */
    private void setCoverUrl(String coverUrl, boolean isLandVideo) {
        this.mCoverUrl = coverUrl;
        this.isLandVideo = isLandVideo;
        loadBgImg(coverUrl, isLandVideo);
    }

    /**
     * 设置短视频信息，展示封面图和作者信息
     *
     * @param shortVideoItem 短视频信息
     */
    public void setShortVideoItemAndUpdateUi(ShortVideoItem shortVideoItem) {
        setShortVideoItem(shortVideoItem);
        setUserInfo(shortVideoItem);
    }

    /**
     * 设置要播放的短视频信息
     *
     * @param shortVideoItem 短视频数据
     */
    public void setShortVideoItem(ShortVideoItem shortVideoItem) {
        // A null item, or one without a video, replaces the item but keeps the previous id and
        // cover.
        this.mShortVideoItem = shortVideoItem;

        if (shortVideoItem != null && shortVideoItem.getVideo() != null) {
            setVideoId(shortVideoItem.getVideo().getVideoId());

            setCoverUrl(shortVideoItem.getVideo().getCoverUrl(), shortVideoItem.getVideo().islandVideo());
        }
    }

    /**
     * 设置短视频item并加载视频信息
     *
     * @param shortVideoItem 短视频数据
     */
    public void setShortVideoItemAndLoadData(ShortVideoItem shortVideoItem) {
        //设置短视频信息和封面信息
        setShortVideoItem(shortVideoItem);
        // Loading needs a created video view, a visible page and a non-empty id; otherwise only
        // the data is stored.
        if (videoView == null || !getUserVisibleHint() || TextUtils.isEmpty(mVideoId)) {
            return;
        }
        getVideoInfo(mVideoId);
    }

    public void reload(boolean isJumptoDetialPage) {
        // Loads only when the flag is true, the page is visible and an id is known.
        if (isJumptoDetialPage && getUserVisibleHint() && !TextUtils.isEmpty(mVideoId)) {
            getVideoInfo(mVideoId);
        }
    }

    public void pauseVideoPlay() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * 显示背景
     */
    public void showBackground() {
        // Shows the cover again and reloads it; nothing happens without a cover URL.
        if (mbgImageView != null && !TextUtils.isEmpty(mCoverUrl)) {
            mbgImageView.setVisibility(View.VISIBLE);
            loadBgImg(mCoverUrl, isLandVideo);
        }
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setPosition(int position) {
        this.mPosition = position;

    }

    public void setFromWherePosition(int fromWherePosition) {
        this.mFromWherePosition = fromWherePosition;
    }

    /**
     * Message ids for mHandler; handleInfo maps player info codes 3, 701 and 702 to the first
     * three.
     */
    private static final int WHAT_FIRST_VIDEO_RENDERED = 101;
    private static final int WHAT_BUFFERING_START = 102;
    private static final int WHAT_BUFFERING_END = 103;
    private static final int WHAT_RECONNECT = 104;

    @Override
    public void onCompletion(PlayerProxy player) {
        handleCompletion();
    }

    @Override
    public void onVideoParseError(PlayerProxy player) {
        handleError(0);
    }

    @Override
    public boolean onError(PlayerProxy player, int what, int extra) {
        return handleError(what);
    }

    @Override
    public boolean onInfo(PlayerProxy player, int what, int extra) {
        return handleInfo(what);
    }

    /**
     * Player info is forwarded to mHandler as messages; the result is always false.
     */
    private boolean handleInfo(int what) {
        boolean consumed = false;
        switch (what) {
            case 3:
                MintSimpleLog.iTag(TAG, "handleInfo方法:收到第一帧开始绘制的消息");
                mHandler.sendEmptyMessage(WHAT_FIRST_VIDEO_RENDERED);
                break;
            case 701:
                mHandler.sendEmptyMessage(WHAT_BUFFERING_START);
                break;
            case 702:
                mHandler.sendEmptyMessage(WHAT_BUFFERING_END);
                break;
        }
        return consumed;
    }

    /**
     * Completion loops the video: restart and progress back to 0. With a fetched detail, the local
     * view count then rises by one and a play report goes out when online; without one nothing is
     * counted or reported.
     */
    private void handleCompletion() {
        if (videoView != null) {
            videoView.restart();
            resetProgressBar();
        } else {
            return;
        }
        if (mShortVideoItemFromNetwork != null && mShortVideoItemFromNetwork.getVideo() != null) {
            int viewCount = mShortVideoItemFromNetwork.getVideo().getViewCount();
            mShortVideoItemFromNetwork.getVideo().setViewCount(++viewCount);
            if (!NetUtils.isNetAvailable()) {
                return;
            }

            ShortVideoRequestUtil.videoPlay(mShortVideoItemFromNetwork.getVideo().getVideoId(),
                    new IJsonObjectParse<ShortVideo>() {
                        @Override
                        public void onError(String msg, int code) {
                        }

                        @Override
                        public void parseObject(ShortVideo shortVideo) {
                        }
                    });
        }
    }

    /**
     * The result ignores what and depends only on network state.
     */
    private boolean handleError(int what) {
        return !NetUtils.isNetAvailable();
    }

    private BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
        final String SYSTEM_REASON = "reason";
        final String SYSTEM_HOMEKEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Home-key presses arrive as ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey; other
            // reasons are ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null && reason.equals(SYSTEM_HOMEKEY)) {
                    // After a one second delay the news SDK channel gets a LIVE_HOME event;
                    // clear() drops the task if it runs first.
                    mProgressBarHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ChannelType.MINT_NEWS_SDK == PlatformConfig.getChannelType()) {
                                EventBus.getDefault().post(new MsgEvent<>("Home_pressed", MsgEventType.LIVE_HOME));
                            }
                        }
                    }, 1000 * 1);
                }
            }
        }
    };

    private void registerHomeReceiver() {
        // Registration happens only in the news SDK channel, and unregisterHomeReceiver checks the
        // same condition so both calls stay paired.
        if (ChannelType.MINT_NEWS_SDK == PlatformConfig.getChannelType()) {
            IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            getActivity().registerReceiver(homePressReceiver, homeFilter);
        }
    }

    private void unregisterHomeReceiver() {
        if (ChannelType.MINT_NEWS_SDK == PlatformConfig.getChannelType()) {
            getActivity().unregisterReceiver(homePressReceiver);
        }
    }

    /**
     * 设置显示主播信息
     *
     * @param item 短视频数据
     */
    private void setUserInfo(ShortVideoItem item) {
        Logger.i(TAG, "setUserInfo() called with: item = [" + item + "]");
        if (item != null) {

            User author = item.getAuthor();
            ShortVideo video = item.getVideo();
            if (author != null) {
                // Sets the nick, a 30 by 30 round avatar and isFocus. The follow button hides when
                // the author is already followed or is the current user.
                mNickName.setText(author.getNick());
                //加载头像
                if (mAvatarIv != null) {
                    String avatarUri = CustomDraweeView.parseImageUrl(author.getAvatar(), 30, 30);
                    mAvatarIv.loadRoundPicByUrl(avatarUri);
                }
                isFocus = author.isFollowing();
                if (author.isFollowing()) {
                    mFollowTv.setVisibility(View.GONE);
                } else {
                    mFollowTv.setVisibility(View.VISIBLE);
                }
                if (TextUtils.equals(author.getUserId(), MintSDKUserInfoManager.getInstance().getUserId())) {
                    mFollowTv.setVisibility(View.GONE);
                }

                //更新点赞状态
                likeTv.setTag(item.isLoginUserFunned());
                // likeTv's tag stores the liked flag that clickZan reads and sends with its
                // request. A fun count of 0 shows the placeholder text, and only the SDK channel
                // tints the text when liked.
                likeTv.setText(video != null && video.getFunCount() > 0 ? UnitUtil.getWNumString(video.getFunCount()) : "点赞");
                if (isSdkType()) {//SDK
                    likeTv.setTextColor(item.isLoginUserFunned() ?
                            getResources().getColor(R.color.short_video_EE1A1A) :
                            getResources().getColor(R.color.mint_text_white));
                } else {//客户端
                    likeTv.setTextColor(getResources().getColor(R.color.mint_text_white));
                }

                // The liked icon differs in the Mint app channel.
                int funnedId = PlatformConfig.getChannelType() == ChannelType.MINT_APP ? R.drawable.mint_app_short_video_like_selected :
                        R.drawable.mint_short_video_like_selected;
                likeIv.setImageResource(item.isLoginUserFunned() ? funnedId :
                        R.drawable.mint_short_video_like);
                // In the Mint app the intro joins the first topic's title and the video title with
                // a space, and length marks the topic part: a 5-character topic and the title hi
                // give the topic, a space and hi, with length 5. With only a title the text starts
                // with a space and length stays -1; with neither, updateIntroView hides the intro.
                if (PlatformConfig.getChannelType() == ChannelType.MINT_APP) {
                    String topicTitle = "";
                    int length = -1;
                    boolean isShowIntro = false;
                    if (item.getTopic() != null && item.getTopic().size() != 0) {
                        TopicBean topicBean = item.getTopic().get(0);
                        String rtTitle = topicBean.getRtTitle();
                        if (!TextUtils.isEmpty(rtTitle)) {
                            isShowIntro = true;
                            topicTitle = rtTitle;
                            length = topicTitle.length();
                        }
                    }
                    String title = video != null ? video.getTitle() : null;
                    if (!TextUtils.isEmpty(title)) {
                        isShowIntro = true;
                        topicTitle += (" " + title);
                    }
                    ATagUtils.OnClickTopicListener onClickTopicListener = new ATagUtils.OnClickTopicListener() {
                        @Override
                        public void onClick(String desUrl) {
                            goToATagDes(desUrl);
                        }
                    };
                    if (isShowIntro) {
                        mTvIntro.setVisibility(View.VISIBLE);
                        mTvIntro.setText(ATagUtils.getClickableHtml(topicTitle, length, onClickTopicListener));
                        // LinkMovementMethodOverride turns taps on the intro's links into page
                        // opens.
                        mTvIntro.setOnTouchListener(new LinkMovementMethodOverride());
                    } else {
                        updateIntroView(item);
                    }
                } else {
                    updateIntroView(item);
                }

                // The comment label follows the same rule: a count of 0 shows the placeholder
                // text.
                commentTv.setText(video != null && video.getCommentCount() > 0 ? UnitUtil.getWNumString(video.getCommentCount()) : "评论");
            }

            if (video != null) {
                // The server's reward amount replaces any local additions made earlier.
                mRewardNum = video.getRewardAmount();
                updateRewardText();
            }

            if (ShortVideoHelper.isMintChannel()) {
                checkFirstGuide();
            }

        }

        // The more button is shown at the end of every call, even for a null item.
        showMoreView();
    }

    /**
     * Appends fromwhere with an ampersand when the URL already has a query and a question mark
     * otherwise, so page?a=1 becomes page?a=1&fromwhere=huatiliebiaoye; the page opens only while
     * the activity is attached.
     */
    private void goToATagDes(String url) {

        FragmentActivity activity = getActivity();

        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append("fromwhere=huatiliebiaoye");
        String webUrl = sb.toString();
        if (activity != null) {
            MintSDKWebControl.getInstance().startHtmlActivity(activity,webUrl);
        }
    }

    /**
     * Fallback intro: the video title alone, or hidden when there is none.
     */
    private void updateIntroView(ShortVideoItem item) {
        if (item != null && item.getVideo() != null && !TextUtils.isEmpty(item.getVideo().getTitle())) {
            mTvIntro.setVisibility(View.VISIBLE);
            mTvIntro.setText(item.getVideo().getTitle());
        } else {
            mTvIntro.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the URLSpan under a touch and opens its URL through goToATagDes on release.
     */
    public class LinkMovementMethodOverride implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            if (text instanceof Spanned) {
                Spanned buffer = (Spanned) text;

                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Touch coordinates are moved into text space: a touch at x 50 with 10 px left
                    // padding and no scroll becomes 40.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    float xLeft = layout.getPrimaryHorizontal(off);

                    // The offset is shifted by one character, forward when the character's left
                    // edge lies left of the touch and back otherwise, before spans are looked up.
                    if (xLeft < x) {
                        off = off + 1;
                    } else {
                        off = off - 1;
                    }

                    URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
                    // Down and up over a link are both consumed so the up event reaches this
                    // listener; touches off a link return false.
                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            URLSpan clickableSpan = link[0];
                            String url = clickableSpan.getURL();
                            goToATagDes(url);
                        }
                        return true;
                    }
                }

            }

            return false;
        }
    }

    /**
     * 更新奖励数目显示
     */
    private void updateRewardText() {
        // The label is the prefix followed by the count, so 130 reads 视频能量：130; visibility follows
        // the channel.
        mTvVideoRewardNum.setText(TextUtils.concat("视频能量：", mRewardNum + "").toString());
        if (ShortVideoHelper.isMintChannel()) {
            showRewardNumView();
        } else {
            hideRewardNumView();
        }
    }

    /**
     * Offline taps only show a toast. The liked state read from likeTv's tag goes out with the
     * request, and a missing tag counts as not liked.
     */
    private void clickZan(final View v) {
        if (!NetUtils.isNetAvailable()) {
            ShortVideoToastUtil.showNewsToast(R.string.short_video_no_net);
            return;
        }
        if (!IntentUtil.handleLogin(getActivity())) {
            final Object tag = likeTv.getTag();
            final boolean isFunned = tag != null && (Boolean) tag;
            //点赞或者取消
            ShortVideoRequestUtil.videoLike(mVideoId, isFunned, new IJsonObjectParse<ShortVideoItem>() {
                @Override
                public void onError(String msg, int code) {
                    ShortVideoToastUtil.showNewsToast(R.string.short_video_no_net);
                }

                @Override
                public void parseObject(ShortVideoItem shortVideoItem) {
                    if (shortVideoItem != null) {
                        if (shortVideoItem.getCode() != 200) {
                            ShortVideoToastUtil.showNewsToast(shortVideoItem.getMsg());
                            if (shortVideoItem.getCode() == 7102 || shortVideoItem.getCode() == 7103) {
                                showVideoErrorView(shortVideoItem.getMsg());
                            }
                            return;
                        }

                        // On success the tag, count and color follow the server's liked flag; the
                        // liked color differs in the Mint app channel.
                        likeTv.setTag(shortVideoItem.isLoginUserFunned());
                        likeTv.setText(shortVideoItem.getVideo().getFunCount() > 0 ? UnitUtil.getWNumString(shortVideoItem.getVideo().getFunCount()) : "点赞");

                        int textColor = R.color.short_video_EE1A1A;
                        if (PlatformConfig.getChannelType() == ChannelType.MINT_APP) {
                            textColor = R.color.short_video_51DBF2;
                        }
                        likeTv.setTextColor(shortVideoItem.isLoginUserFunned() ?
                                getResources().getColor(textColor) :
                                getResources().getColor(R.color.mint_text_white));
                        // Liking plays the scale animation in the Mint app and the Lottie
                        // animation elsewhere; unliking hides the Lottie view and restores the
                        // plain icon.
                        if (shortVideoItem.isLoginUserFunned()) {
                            if (PlatformConfig.getChannelType() == ChannelType.MINT_APP) {
                                startLikeAnimation();
                            } else {
                                likeAnimView.setVisibility(View.VISIBLE);
                                likeIv.setVisibility(View.GONE);
                                likeAnimView.playAnimation();
                            }
                        } else {
                            likeAnimView.setVisibility(View.GONE);
                            likeIv.setVisibility(View.VISIBLE);
                            likeIv.setImageResource(R.drawable.mint_short_video_like);
                        }

                        if (!TextUtils.isEmpty(mVideoId)
                                && shortVideoItem.getAuthor() != null) {
                            //添加打点
                            doGalaxyZanEvent(mVideoId, shortVideoItem.getAuthor().getUserId(), shortVideoItem.isLoginUserFunned() ? 1 : 0);
                        }
                        // Posts the updated item so the list entry refreshes too.
                        EventBus.getDefault().post(new ShortVideoListItemEvent("refresh_single_item", shortVideoItem));
                    }
                }
            });
        } else {
            ShortVideoToastUtil.showNewsToast(R.string.mint_please_login);
        }
    }

    /**
     * Both axes scale from 0 to 1.5, then 0.8, then 1.0 over 500 ms.
     */
    private void startLikeAnimation() {
        likeIv.clearAnimation();
        likeIv.setImageResource(R.drawable.mint_app_short_video_like_selected);
        likeIv.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animX = ObjectAnimator.ofFloat(likeIv, "scaleX", 0f, 1.5f, 0.8f, 1.0f);
        animX.setDuration(500);
        ObjectAnimator animY = ObjectAnimator.ofFloat(likeIv, "scaleY", 0f, 1.5f, 0.8f, 1.0f);
        animY.setDuration(500);
        animatorSet.play(animX).with(animY);
        animY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                likeIv.clearAnimation();
            }
        });
        animatorSet.start();
    }

    /**
     * 点赞行为打点
     *
     * @param videoId
     * @param authorId
     * @param type     0：取消点赞; 1：点赞
     */
    private void doGalaxyZanEvent(String videoId, String authorId, int type) {
        // type is 1 for like and 0 for unlike, taken from the server's liked flag.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("videoid", videoId);
        eventMap.put("liker", MintSDKUserInfoManager.getInstance().getUserId());
        eventMap.put("type", type);
        eventMap.put("publisherid", authorId);
        GalaxyEventManager.doEvent("MINTLIKES", eventMap);
    }

    /**
     * 关注主播
     */
    private void focus() {
        // Following needs network, a fetched author and a login. Code 200 marks the author
        // followed and tracks it, code 3003 only hides the button, and other codes show the
        // server's message.
        if (!NetUtils.isNetAvailable()) {
            ShortVideoToastUtil.showNewsToast(R.string.short_video_no_net);
        } else {
            if (mShortVideoItemFromNetwork != null && mShortVideoItemFromNetwork.getAuthor() != null) {
                final User author = mShortVideoItemFromNetwork.getAuthor();
                if (!IntentUtil.handleLogin(getActivity())) {
                    NetRequestUtil.focusNoTip(author.getUserId(), new IJsonObjectParse<FollowAnchorResponse>() {
                        @Override
                        public void onError(String msg, int code) {
                            ShortVideoToastUtil.showNewsToast(R.string.short_video_no_net);
                        }

                        @Override
                        public void parseObject(FollowAnchorResponse followAnchorResponse) {
                            if (followAnchorResponse != null) {
                                if (followAnchorResponse.getCode() == 200) {
                                    updateFocusView(author);
                                    ShortVideoToastUtil.showNewsToast(getString(R.string.short_video_play_focused));
                                    if (!TextUtils.isEmpty(mVideoId)) {
                                        doGalaxyFocusEvent(mVideoId, author.getUserId());
                                    }

                                } else if (followAnchorResponse.getCode() == 3003 && mFollowTv != null) { //已经关注过了
                                    mFollowTv.setVisibility(View.GONE);
                                } else {
                                    ShortVideoToastUtil.showNewsToast(followAnchorResponse.getMsg());
                                }
                            }
                        }
                    });
                } else {
                    ShortVideoToastUtil.showNewsToast(R.string.mint_please_login);
                }
            }
        }
    }

    /**
     * Marks the shared author object as followed as well as isFocus, so a later setUserInfo on the
     * same item agrees.
     */
    private void updateFocusView(User author) {
        author.setFollowing(true);
        isFocus = true;
        updateSubBtn(true);
    }

    /**
     * 取消关注
     *
     */
    private void cancelFocus() {
        // Needs network, a fetched author and a login; an author not marked as followed gets a
        // toast and no request.
        if (!NetUtils.isNetAvailable()) {
            ShortVideoToastUtil.showNewsToast(R.string.short_video_no_net);
        } else {

            if (mShortVideoItemFromNetwork == null) {
                return;
            }

            final User author = mShortVideoItemFromNetwork.getAuthor();
            if (author == null) {
                return;
            }

            if (!IntentUtil.handleLogin(getActivity())) {
                if (!author.isFollowing()) {
                    ShortVideoToastUtil.showNewsToast(R.string.short_video_play_unfocus);
                    return;
                }
                NetRequestUtil.cancelFocusNoTip(author.getUserId(), new IJsonObjectParse<BaseBean>() {
                    @Override
                    public void onError(String msg, int code) {
                        ShortVideoToastUtil.showNewsToast(R.string.short_video_no_net);
                    }

                    @Override
                    public void parseObject(BaseBean baseBean) {
                        // Code 9002 shows the server's message; other failures show a generic
                        // toast.
                        if (baseBean.getCode() == 200) {
                            updateCancelFocusView(author);
                            ShortVideoToastUtil.showNewsToast(R.string.mint_cancel_follow_success);
                            if (!TextUtils.isEmpty(mVideoId)) {
                                doGalaxyCancelFocusEvent(mVideoId, author.getUserId());
                            }
                        } else if (baseBean.getCode() == 9002) {
                            ShortVideoToastUtil.showNewsToast(baseBean.getMsg());
                        } else {
                            ShortVideoToastUtil.showNewsToast(R.string.mint_cancel_subscribe_fail);
                        }
                    }
                });
            } else {
                ShortVideoToastUtil.showNewsToast(R.string.mint_please_login);
            }
        }
    }

    private void updateCancelFocusView(User author) {
        author.setFollowing(false);
        isFocus = false;
        updateSubBtn(false);
        // UserPageManager is told about the unfollow as well.
        UserPageManager.cancelFocus(author);
    }

    /**
     * 关注主播-打点
     */
    private void doGalaxyFocusEvent(String videoId, String followedid) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("videoid", videoId);
        eventMap.put("fansid", MintSDKUserInfoManager.getInstance().getUserId());
        eventMap.put("followedid", followedid);
        GalaxyEventManager.doEvent("MINTFOLLOW", eventMap);
    }

    /**
     * 取消关注主播-打点
     */
    private void doGalaxyCancelFocusEvent(String videoId, String followedid) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("videoid", videoId);
        eventMap.put("fansid", MintSDKUserInfoManager.getInstance().getUserId());
        eventMap.put("followedid", followedid);
        GalaxyEventManager.doEvent("MINTCANCELFOLLOW", eventMap);
    }

    /**
     * 设置关注或取消关注按钮状态
     */
    private void updateSubBtn(boolean isSubed) {
        if (mFollowTv != null) {
            if (isSubed) {
                mFollowTv.setVisibility(View.GONE);
            } else {
                mFollowTv.setVisibility(View.VISIBLE);
            }
        }
    }

    private static boolean isSdkType() {
        return ShortVideoHelper.isSDKChannel();
    }

    /**
     * 展示用户信息卡片
     */
    private void showUserInfoCard(SimpleUser simpleUser) {
        // Null users and fast repeat taps are ignored, and each dialog gets a time-based tag so
        // separate opens do not clash.
        if (simpleUser == null) {
            return;
        }
        if (NoDoubleClickUtil.isFastDoubleClick()) {
            return;
        }

        final UserDialogFragment userDialogFragment = new UserDialogFragment();
        userDialogFragment.loadUserInfoCard(simpleUser.getUserId());
        if (ShortVideoHelper.isMintChannel()) {
            userDialogFragment.setUserDialogCallback(new UserDialogFragment.Callback() {
                @Override
                public void onAt(User user) {

                }

                @Override
                public void onUserManage(MsgManageData msgManageData) {

                }

                // In the Mint channel, a follow change made in the card for this video's author
                // updates the follow button and isFocus here.
                @Override
                public void onFollow(FollowCallBackInfo followCallBackInfo) {
                    if (followCallBackInfo != null && followCallBackInfo.getUserId() != null) {
                        if (mShortVideoItemFromNetwork != null) {
                            User author = mShortVideoItemFromNetwork.getAuthor();
                            if (TextUtils.equals(followCallBackInfo.getUserId(), author.getUserId())) {
                                if (followCallBackInfo.isHasFollowed()) {
                                    updateFocusView(author);
                                } else {
                                    updateCancelFocusView(author);
                                }
                            }
                        }
                    }
                }
            });
        }
        userDialogFragment.show(getFragmentManager(), "userDialog" + System.currentTimeMillis());
    }


    @Override
    public void refreshTheme(boolean isNight) {
        // Stores the mode for a panel created later and restyles an existing one.
        this.isNight = isNight;
        if (mShortVideoCommentProcesser != null) {
            mShortVideoCommentProcesser.setCommentTheme(isNight);
        }
    }

    public void setVideoListener(WeakReference<DeleteVideoListener> videoListener) {
        this.mVideoListener = videoListener;
    }

    /**
     * Implemented by the host that removes the video from its list; it receives the video id.
     */
    public interface DeleteVideoListener {
        void onDeleteVideo(String videoId);
    }
}
