/*
 * Plays a single video source inside a TextureView using the core Player, and acts as the
 * MediaPlayerControl that a NEMediaController drives. Once the SurfaceTexture is available, its
 * listener wraps it in a Surface and calls openVideo, which replaces any old Player, registers
 * reportListener, sets the source and prepares. The report callbacks then move mCurrState and
 * mNextState, toggle the buffering view, notify the info, completion and error listeners, and
 * resize the view through setVideoScalingMode using the window size. Stall counts and first-frame
 * timing are sent to the statistics listener; stall counts are flushed when the source changes,
 * when playback ends and on release.
 */
package com.netease.mint.platform.player.shortvideo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.SimpleSource;
import com.netease.mint.platform.player.constant.PlayerProxy;
import com.netease.mint.platform.player.misc.CorePlayerHelper;
import com.netease.mint.platform.player.misc.MintSimpleLog;
import com.netease.mint.platform.player.misc.Util;
import com.netease.mint.platform.player.NEMediaController;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 播放器视图,模仿VideoView<br/>
 * 同时显示视频和媒体控制器,主要实现 {@link #setVideoURI(Uri)}方法将视频加载到视图,并通过
 * {@link #start()} {@link #pause()} 方法实现视频的播放与暂停。{@link #setMediaController(NEMediaController)} 可连
 * 接{@link NEMediaController}实现媒体控制
 */
public class ShortVideoView extends TextureView implements NEMediaController.MediaPlayerControl {

    private final static String TAG = "ShortVideoView";

    /**
     * Kept for system services (window manager), the music-pause broadcast and display metrics.
     */
    private Context mContext;

    /**
     * State codes step by one from IDLE, so INITIALIZED=1, PREPARING=2, PREPARED=3, STARTED=4,
     * PAUSED=5, STOPED=6, PLAYBACKCOMPLETED=7 and END=8; ERROR is -1 and RESUME=9 sits after END.
     * They are distinct from the Player state numbers 1 to 4 handled in onStateChanged.
     */
    private static final int IDLE = 0;
    private static final int INITIALIZED = IDLE + 1;
    private static final int PREPARING = INITIALIZED + 1;
    private static final int PREPARED = PREPARING + 1;
    private static final int STARTED = PREPARED + 1;
    private static final int PAUSED = STARTED + 1;

    private static final int STOPED = PAUSED + 1;
    private static final int PLAYBACKCOMPLETED = STOPED + 1;
    private static final int END = PLAYBACKCOMPLETED + 1;
    private static final int ERROR = -1;
    private static final int RESUME = END + 1;

    /**
     * mCurrState records what the view last did to the player, and mNextState the target it wants.
     * RESUME is only ever put in mNextState, by onSurfaceTextureDestroyed.
     */
    private int mCurrState = IDLE;
    private int mNextState = IDLE;

    /**
     * Set when the player reports its end state and reset by clear(); while true, buffering is not
     * counted as a stall.
     */
    private boolean isPlayCompleted = false;
    /**
     * Set when the surface is destroyed while a player exists, and cleared only by setVideoPath;
     * while true, a new surface does not trigger openVideo.
     */
    private boolean isBackground;

    /**
     * Mode values read by setVideoScalingMode; any other value takes that method's final
     * cover-the-window branch.
     */
    public static final int VIDEO_SCALING_MODE_NONE = 0;
    public static final int VIDEO_SCALING_MODE_FIT = 1;
    public static final int VIDEO_SCALING_MODE_FILL = 2;
    public static final int VIDEO_SCALING_MODE_FULL = 3;
    public static final int VIDEO_SCALING_MODE_MINT = 4;

    private PlayerProxy.OnPreparedListener mOnPreparedListener;
    private PlayerProxy.OnCompletionListener mOnCompletionListener;
    private PlayerProxy.OnErrorListener mOnErrorListener;
    private PlayerProxy.OnSeekCompleteListener mOnSeekCompleteListener;
    private PlayerProxy.OnVideoParseErrorListener mOnVideoParseError;
    private PlayerProxy.OnStatisticListener mOnStatisticListener;
    private PlayerProxy.OnInfoListener mOnInfoListener;

    private NEMediaController mMediaController;
    /**
     * Optional buffering indicator, shown on the Player buffering state and hidden on ready.
     */
    private View mBuffer;
    /**
     * Starts at 1, the Player idle code, and is overwritten after every state callback. Comparing
     * against it lets back-to-back buffering reports count as a single stall.
     */
    private int mLastPlayerState = 1;
    private int mCurrentBufferPercentage;
    private long mSeekWhenPrepared;  // recording the seek position while preparing, meaning
    // this may not be the current position of mMediaPlayer
    private boolean mIsPrepared;
    private int mVideoWidth;    // 视频的宽 高 比 率
    private int mVideoHeight;
    /**
     * Holds the TextureView size from the surface callbacks, but setVideoScalingMode overwrites it
     * with the video size.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private float mPixelWidthHeightRatio = 1;   // 视频单位像素的宽度/高度的比率（用于处理视频拉伸的情况）
    private Uri mUri;

    private int mVideoScalingMode = VIDEO_SCALING_MODE_FIT; // 默认等比适配窗口
    /**
     * Duration cache: 0 means not fetched yet; getDuration fills it once and openVideo resets it.
     */
    private long mDuration = 0L;
    private long mPlayableDuration = 0;
    private Player mMediaPlayer = null;
    private String mMediaType;

    /**
     * Surface wrapping the current SurfaceTexture. openVideo does nothing while it is null, and it
     * is released and nulled when the texture is destroyed.
     */
    private Surface mTextureSurface;
    /**
     * Reset to 0 when a new URI is set and after each report, so each count covers a single
     * source.
     */
    private int kartunCount = 0;        // 统计视频卡顿次数

    /**
     * Not used for playback here; it is only forwarded with every statistics report.
     */
    private int mBufferStrategy = 0;

    /**
     * Flag returned by isPaused. It only stops the automatic start() calls in the prepare and
     * surface callbacks; it does not pause the player by itself.
     */
    private boolean manualPause = false;
    /**
     * Becomes true on the first Player ready state after a clear(), and gates both the stall
     * counting and the ready notification.
     */
    private boolean isFirstRenderFinished = false;

    public static String mVersion = null;
    /**
     * Both timestamps feed onFirstFrameAvailable: player creation gives the first-frame time, and
     * page creation gives the time the whole page took.
     */
    private long mPlayerCreateTime;     // 播放器实例化的时间
    private long parentViewCreateTime;  // 播放页创建的时间（父类中创建）

    // 播放器的回调
    Player.Report.Listener reportListener = new Player.Report.Listener() {
        // Dispatches on the Player state codes 1 to 4 named in the case comments. mLastPlayerState
        // is stored after the switch, so while a case runs it still holds the previous state.
        @Override
        public void onStateChanged(int state) {
            switch (state) {
                case 1:     // STATE_IDLE
                    MintSimpleLog.iTag(TAG, "onStateChanged,state=Player.STATE_IDLE");
                    break;
                case 2:     // STATE_BUFFERING

                    // Timestamp used only to log how long this buffering case took.
                    long start = System.currentTimeMillis();
                    MintSimpleLog.iTag(TAG, String.format("onStateChanged,state=Player.STATE_BUFFERING开始," + "isFirstRenderFinished=%b,mCurrState=%d,isPlayCompleted=%b", isFirstRenderFinished, mCurrState, isPlayCompleted));

                    /* 必须在首帧渲染完毕才统计为卡顿，首帧之前的缓冲不统计为卡顿 */
                    if (isFirstRenderFinished && Util.isNetAvailable(getContext())) {
                        // The info callback fires only after the first frame and while the network
                        // is up; otherwise only the indicator is shown.
                        if (mOnInfoListener != null) {
                            mOnInfoListener.onInfo(null, 701, 0);
                        }

                        // A stall is counted only on entering buffering from another state. For
                        // example, states 3,2,2,3,2 give two stalls, because the second 2 follows
                        // a 2.
                        if (!isPlayCompleted && mLastPlayerState != 2) {
                            kartunCount++;
                        }
                    }

                    // The indicator is shown even before the first frame; the gating above applies
                    // only to statistics and info callbacks.
                    if (mBuffer != null) {
                        mBuffer.setVisibility(View.VISIBLE);
                    }
                    MintSimpleLog.iTag(TAG, String.format("onStateChanged,state=Player.STATE_BUFFERING结束，耗时：%d", (System.currentTimeMillis() - start)));
                    break;
                case 3:     // STATE_READY

                    start = System.currentTimeMillis();
                    MintSimpleLog.iTag(TAG, String.format("onStateChanged,state=Player.STATE_READY,isFirstRenderFinished=%b,mCurrState=%d", isFirstRenderFinished, mCurrState));

                    // Paired with the buffering notification above and gated on the same
                    // first-render flag, so callers see matching start and end events.
                    if (isFirstRenderFinished && mOnInfoListener != null) {
                        mOnInfoListener.onInfo(null, 702, 0);
                    }

                    if (mBuffer != null) {
                        mBuffer.setVisibility(View.GONE);
                    }
                    // The first ready state marks the first render. Any buffering before it is
                    // therefore never counted as a stall.
                    if (!isFirstRenderFinished) {
                        isFirstRenderFinished = true;
                    }

                    MintSimpleLog.iTag(TAG, String.format("onStateChanged,state=Player.STATE_READY结束，耗时:%d,isStateFirstReady=%b," + "mCurrState=%d",
                            (System.currentTimeMillis() - start), isFirstRenderFinished, mCurrState));

                    break;
                case 4:     // STATE_END，相当于onCompletion
                    start = System.currentTimeMillis();
                    MintSimpleLog.iTag(TAG, "onStateChanged,state=Player.STATE_END,相当于onCompletion");
                    // Marking completion stops later buffering reports from being counted as
                    // stalls until clear() runs again.
                    isPlayCompleted = true;
                    mCurrState = PLAYBACKCOMPLETED;
                    if (mMediaController != null) {
                        mMediaController.hide();
                    }
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(null);
                    }

                    // Sends this playback's stall count at the natural end; the count is then
                    // zeroed so a later source switch or release does not report it twice.
                    reportKadunVideo();
                    MintSimpleLog.iTag(TAG, String.format("onStateChanged,state=Player.STATE_END结束：耗时%d", (System.currentTimeMillis() - start)));
                    break;
                default:
                    MintSimpleLog.iTag(TAG, String.format("onStateChanged 未知状态,state=%d", state));
                    break;
            }

            mLastPlayerState = state;
        }

        // Runs when the player finishes preparing. It marks the view prepared, applies any seek
        // recorded before preparation, fits the layout to the video size if known, starts playback
        // unless isPaused() is set, and then reports first-frame statistics.
        @Override
        public void onPrepared() {
            long start = System.currentTimeMillis();
            MintSimpleLog.iTag(TAG, String.format("%s:onPrepared,从播放器创建到onPrepared耗时：%d", this, (System.currentTimeMillis() - mPlayerCreateTime)));
            mCurrState = PREPARED;
            // mNextState is set to STARTED here, so the mNextState checks below take their start
            // branch in this callback.
            mNextState = STARTED;
            mIsPrepared = true;

            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(null);
            }
            if (mMediaController != null) {
                mMediaController.setEnabled(true);
            }
            // seekTo now sees mIsPrepared true, so it seeks the player and zeroes
            // mSeekWhenPrepared instead of storing it again.
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }

            // When both sizes are positive, setVideoScalingMode copies them into mSurfaceWidth and
            // mSurfaceHeight, so the equality test that follows holds.
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                setVideoScalingMode(mVideoScalingMode);
                if (mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight) {
                    // We didn't actually change the size (it was already at the size
                    // we need), so we won't get a "surface changed" callback, so
                    // start the video here instead of in the callback.
                    if (mNextState == STARTED) {
                        // A manual pause set through manualPause(true) suppresses the automatic
                        // start, but the controller is still shown.
                        if (!isPaused()) {
                            start();
                        }
                        if (mMediaController != null) {
                            mMediaController.show();
                        }
                    } else if (!isPlaying() && (mSeekWhenPrepared != 0 || getCurrentPosition() > 0)) {
                        if (mMediaController != null) {
                            // Show the media controls when we're paused into a video and make 'em stick.
                            mMediaController.show(0);
                        }
                    }
                }
            } else {
                // We don't know the video size yet, but should start anyway.
                // The video size might be reported to us later.
                if (mNextState == STARTED) {
                    // With the size still unknown, the manual pause flag decides between starting
                    // and pausing; pause() does nothing unless the player is playing.
                    if (!isPaused()) {
                        start();
                    } else {
                        pause();
                    }
                }
            }
            // The first-frame report is sent from the prepare callback, so its time runs from
            // player creation to prepared.
            onFirstFrameAvailable();
            MintSimpleLog.iTag(TAG, String.format("onPrepared耗时：%d", (System.currentTimeMillis() - start)));

        }

        // Puts the view in ERROR, hides the controller, notifies the error listener only when a
        // player instance exists, and reports a failure with code "-1" when a URI and statistics
        // listener are set.
        @Override
        public void onError(Exception e) {
            long start = System.currentTimeMillis();
            MintSimpleLog.eTag(e, TAG, String.format("%s:onError,message=%s", this, e));
            e.printStackTrace();
            mCurrState = ERROR;
            // 重置首帧渲染与播放完成标记
            clear();
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mOnErrorListener != null && mMediaPlayer != null) {
                mOnErrorListener.onError(null, 0, 0);
            }
            if (mUri != null && mOnStatisticListener != null) {
                mOnStatisticListener.reportVideoFail("-1", mUri.toString(), getVersion(), mBufferStrategy);
            }
            MintSimpleLog.iTag(TAG, String.format("onError耗时：%d", (System.currentTimeMillis() - start)));
        }


        // Stores the decoded size and the pixel aspect ratio. The layout is redone only when both
        // sizes are non-zero, so a 0x0 report leaves the current layout as it is.
        @Override
        public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
            long start = System.currentTimeMillis();
            MintSimpleLog.iTag(TAG, String.format("onVideoSizeChanged:width=%d,height=%d,unAppliedRotationDegrees=%d," + "pixelWidthHeightRatio=%f",
                    width, height, unAppliedRotationDegrees, pixelWidthHeightRatio));

            mVideoWidth = width;
            mVideoHeight = height;
            mPixelWidthHeightRatio = pixelWidthHeightRatio;
            // 如果当前视频的宽高不为0，会重新设置mode模式
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                setVideoScalingMode(mVideoScalingMode);
            }

            MintSimpleLog.iTag(TAG, String.format("onVideoSizeChanged耗时：%d", (System.currentTimeMillis() - start)));
        }

        @Override
        public void onProgressUpdate(long position) {

        }
    };

    /**
     * 点播视频播放结束后，此时需要实现重新播放
     */
    public void restart() {
        // A prepared player is rewound to 0 and played. Otherwise only STARTED is recorded as the
        // target, and onPrepared starts playback later.
        if (mMediaPlayer != null && mIsPrepared) {
            seekTo(0);
            playInner();
            mCurrState = STARTED;
        }
        mNextState = STARTED;
    }

    /**
     * Ties the player's output to the TextureView's SurfaceTexture lifecycle. Opening a source
     * needs both a URI and this surface, so it can happen either here or from setVideoURI,
     * whichever comes second.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        // Belongs to the listener instance, so the update is logged only once in the view's
        // lifetime, not once per source.
        boolean hasLoggedUpdate = false;

        // 只记录第一次画面更新
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            if (!hasLoggedUpdate) {
                MintSimpleLog.iTag(TAG, String.format("onSurfaceTextureUpdated方法"));
                hasLoggedUpdate = true;
            }
        }

        // Wraps the new texture in a Surface and hands it to any existing player. After a
        // background destroy (mNextState RESUME or isBackground set), the existing player is
        // reattached instead of being reopened.
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {
            long start = System.currentTimeMillis();
            MintSimpleLog.iTag(TAG, String.format("onSurfaceTextureAvailable,surfaceTexture=%s,w=%d,h=%d", surfaceTexture.toString(), w, h));
            mSurfaceWidth = w;
            mSurfaceHeight = h;
            mTextureSurface = new Surface(surfaceTexture);
            if (mMediaPlayer != null) {
                mMediaPlayer.surface(mTextureSurface);
            }
            if (mNextState != RESUME && !isBackground) {
                openVideo();
            }
            MintSimpleLog.iTag(TAG, String.format("onSurfaceTextureAvailable耗时：%d", (System.currentTimeMillis() - start)));
        }

        // Playback starts here only when the player is prepared and the new size equals the video
        // size; any pending seek is applied first.
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int w, int h) {
            long start = System.currentTimeMillis();
            MintSimpleLog.iTag(TAG, String.format("onSurfaceTextureSizeChanged,surfaceTexture=%s,w=%d,h=%d", surfaceTexture.toString(), w, h));
            mSurfaceWidth = w;
            mSurfaceHeight = h;
            boolean isValidState = (mMediaPlayer != null && mIsPrepared);
            boolean hasValidSize = (mVideoWidth == w && mVideoHeight == h);
            if (isValidState && hasValidSize) {
                if (mSeekWhenPrepared != 0) {
                    seekTo(mSeekWhenPrepared);
                }

                if (!isPaused()) {
                    start();
                }

                if (mMediaController != null) {
                    mMediaController.show();
                }

            }
            MintSimpleLog.iTag(TAG, String.format("onSurfaceTextureSizeChanged耗时：%d", (System.currentTimeMillis() - start)));
        }

        // Releases the Surface and detaches it from the player. It also sets the background flag
        // and the RESUME target, so the next available texture reattaches the player instead of
        // reopening the source.
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            long start = System.currentTimeMillis();
            MintSimpleLog.iTag(TAG, String.format("onSurfaceTextureDestroyed,surfaceTexture=%s", surfaceTexture.toString()));
            // after we return from this we can't use the surface any more
            if (mTextureSurface != null) {
                mTextureSurface.release();
            }
            mTextureSurface = null;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.surface(null);
                isBackground = true;
                mNextState = RESUME;
            }

            MintSimpleLog.iTag(TAG, String.format("onSurfaceTextureDestroyed耗时：%d", (System.currentTimeMillis() - start)));
            // Returning true lets TextureView release the SurfaceTexture itself.
            return true;
        }
    };

    /**
     * 根据视频宽和高触发onMeasure方法，用于布局中的视频视图大小
     * 将被{@link #setVideoScalingMode(int)}中设置的视图大小所改写
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize是获得控件大小的方法
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        // getDefaultSize returns the video size only for an UNSPECIFIED spec; AT_MOST and EXACTLY
        // give the spec size. So the video size counts only when the parent sets no limit.
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
        MintSimpleLog.iTag(TAG, String.format("onMeasure方法,mVideoWidth=%d,mVideoHeight=%d,width=%d,height=%d", mVideoWidth, mVideoHeight, width, height));
    }

    /**
     * 设置视频的缩放模式以及视图大小<br/>
     * 根据视频大小与窗口大小计算并设置布局参数，视频宽高未知时只记录模式
     *
     * @param videoScalingMode 0,1,2,3,4
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void setVideoScalingMode(@VideoScalingType int videoScalingMode) {
        // 必须先设置layPara的宽 高值
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // getLayoutParams() is dereferenced without a check, so the view must already have
            // layout params when a known video size reaches this method.
            ViewGroup.LayoutParams layPara = getLayoutParams();
            int winWidth = 0, winHeight = 0;
            // Window size is the full display size minus the top of the visible frame (see
            // getWindowWidthAndHeight).
            Pair pair = getWindowWidthAndHeight();
            if (pair != null) {
                if (pair.first != null) {
                    winWidth = (int) pair.first;
                }
                if (pair.second != null) {
                    winHeight = (int) pair.second;
                }
            }

            // Window width/height ratio. For example, 1080x1920 gives 0.5625.
            float winRatio = (float) winWidth / (float) winHeight;
            float videoRatio;

            /**
             * 按像素宽高比修正视频的宽高比
             */
            boolean isLandscapePlay = false;
            // The pixel aspect ratio corrects non-square pixels. For example, a 1440x1080 video
            // with ratio 1.333 gives 1.333*1.333 ≈ 1.78; a ratio of 0 or less is ignored.
            videoRatio = (float) mVideoWidth / (float) mVideoHeight;
            if (mPixelWidthHeightRatio > 0) {
                videoRatio *= mPixelWidthHeightRatio;
            }

            MintSimpleLog.iTag(TAG, String.format("setVideoScalingMode方法start,layPara" +
                            ".width=%d,layPara.height=%d,mVideoWidth=%d,mVideoHeight=%d,winWidth=%d,winHeight=%d,aspectRatio=%f",
                    layPara.width, layPara.height, mVideoWidth, mVideoHeight, winWidth, winHeight, videoRatio));

            // Copies the video size into the surface fields. onPrepared compares against these to
            // decide whether to start playback itself.
            mSurfaceWidth = mVideoWidth;
            mSurfaceHeight = mVideoHeight;

            // NONE keeps the native height only when the video is smaller than the window in both
            // dimensions. Otherwise no branch below matches 0, and it falls through to the final
            // cover branch.
            if (videoScalingMode == VIDEO_SCALING_MODE_NONE && mSurfaceWidth < winWidth && mSurfaceHeight < winHeight) {
                layPara.width = (int) (mSurfaceHeight * videoRatio);
                layPara.height = mSurfaceHeight;
            } else if (VIDEO_SCALING_MODE_FIT == videoScalingMode) {
                // FIT letterboxes. For example, a 1080x1920 window (0.5625) and a 1920x1080 video
                // (≈1.78) give 1080 x 607, so the whole frame shows.
                if (winRatio < videoRatio) {
                    // 全面宽度，竖直居中即可
                    layPara.width = winWidth;
                    layPara.height = (int) (winWidth / videoRatio);
                } else {
                    // 填充全高
                    layPara.width = (int) (winHeight * videoRatio);
                    layPara.height = winHeight;
                }
            } else if (VIDEO_SCALING_MODE_FILL == videoScalingMode) {
                // FILL ignores the aspect ratio and stretches to the window.
                layPara.width = winWidth;
                layPara.height = winHeight;
            } else if (VIDEO_SCALING_MODE_FULL == videoScalingMode) {
                // FULL covers the window and crops. With the same 1080x1920 window and 1920x1080
                // video, the view becomes about 3413 x 1920.
                if (winRatio < videoRatio) {
                    layPara.width = (int) (winHeight * videoRatio);
                    layPara.height = winHeight;
                } else {
                    // 填充全宽
                    layPara.width = winWidth;
                    layPara.height = (int) (winWidth / videoRatio);
                }
            } else if (VIDEO_SCALING_MODE_MINT == videoScalingMode) {
                // Mode MINT applies only when the video is wider relative to its height than the
                // window. A landscape video (ratio > 1) is laid out at window size and then
                // rotated.
                if (winRatio < videoRatio) {
                    if (videoRatio > 1) {
                        isLandscapePlay = true;
                        // 横屏视频：旋转后铺满窗口
                        layPara.width = winWidth;
                        layPara.height = winHeight;

                        // setTop takes dp and converts it, while setLeft takes raw pixels; with 0
                        // both simply reset the margins.
                        setTop(layPara, 0);
                        setLeft(layPara, 0);
                    } else {
                        // 填满高度，水平居中
                        setTop(layPara, 0);
                        // Fills the height and centres the view with a negative left margin. For
                        // example, a 1080x1920 window and a 720x1080 video (≈0.667) give width
                        // 1280 and a left margin of -(1280-1080)/2 = -100.
                        layPara.width = (int) (winHeight * videoRatio);
                        layPara.height = winHeight;

                        int left = -(layPara.width - winWidth) / 2;
                        setLeft(layPara, left);
                    }
                } else {
                    // 填充全宽
                    layPara.width = winWidth;
                    layPara.height = (int) (winWidth / videoRatio);
                }
            } else {
                // Same cover calculation as FULL. It also handles NONE for videos that do not fit
                // and any value outside 0 to 4.
                if (winRatio < videoRatio) {
                    layPara.width = (int) (winHeight * videoRatio);
                    layPara.height = winHeight;
                } else {
                    layPara.width = winWidth;
                    layPara.height = (int) (winWidth / videoRatio);
                }
            }

            // Rotation and scale are set on every pass, so moving from a landscape MINT layout
            // back to any other layout undoes the rotation.
            if (isLandscapePlay) {
                setHorizontalPlayOptions(mVideoWidth, mVideoHeight, winWidth, winHeight);
            } else {
                setVerticalPlayOptions();
            }
            // Applying the params triggers a relayout, which then goes through onMeasure.
            setLayoutParams(layPara);

            MintSimpleLog.iTag(TAG, String.format("setVideoScalingMode方法end,layPara.width=%d,layPara.height=%d", layPara.width, layPara
                    .height));
        } else {
            MintSimpleLog.iTag(TAG, "setVideoScalingMode方法end,仅设置了mode");
        }
        // The mode is stored even when the size is unknown, so onVideoSizeChanged and onPrepared
        // can apply it later.
        mVideoScalingMode = videoScalingMode;
    }

    /**
     * Returns the physical display width and the display height minus the visible frame's top
     * inset. From API 17 this uses real metrics; before that it uses the hidden raw-size methods
     * through reflection, falling back to resource metrics if those methods are absent. Other
     * reflection failures leave both values at 0.
     */
    private Pair getWindowWidthAndHeight() {
        int winWidth = 0, winHeight = 0;

        Rect rect = new Rect();
        this.getWindowVisibleDisplayFrame(rect);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            winWidth = metrics.widthPixels;
            winHeight = metrics.heightPixels - rect.top;
        } else {
            try {
                Method mRawWidth = Display.class.getMethod("getRawWidth");
                Method mRawHeight = Display.class.getMethod("getRawHeight");
                winWidth = (int) mRawWidth.invoke(display);
                winHeight = (int) mRawHeight.invoke(display) - rect.top;
            } catch (NoSuchMethodException e) {
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                winWidth = dm.widthPixels;
                winHeight = dm.heightPixels - rect.top;
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return new Pair<Integer, Integer>(winWidth, winHeight);
    }

    /**
     * 横屏播放
     */
    private void setHorizontalPlayOptions(int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
        // After a 90-degree turn the on-screen width is the laid-out height, so the scale factors
        // swap the ratios. For example, a 1080x1920 layout gets scaleX ≈ 1.778 and scaleY 0.5625,
        // which turns 1920x1080 content upright into a 1080-wide, 1920-tall area.
        setRotation(90);
        setScaleX((float) viewHeight * 1.000f / (float) viewWidth);
        setScaleY((float) viewWidth * 1.000f / (float) viewHeight);
    }

    /**
     * 恢复竖屏模式
     */
    private void setVerticalPlayOptions() {
        setRotation(0);      // 进行旋转
        setScaleX(1.0f);    // 还原X轴拉伸缩放
        setScaleY(1.0f);    // 还原Y轴拉伸缩放
    }

    /**
     * Sets the top margin in dp. Only Frame, Relative and Linear layout params are changed; other
     * param types keep their margin.
     */
    private void setTop(ViewGroup.LayoutParams layPara, int dpValue) {
        if (layPara instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layPara).topMargin = Util.dip2px(getContext(), dpValue);
        } else if (layPara instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layPara).topMargin = Util.dip2px(getContext(), dpValue);
        } else if (layPara instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layPara).topMargin = Util.dip2px(getContext(), dpValue);
        }
    }

    /**
     * Sets the left margin in raw pixels, with the same three supported param types as setTop.
     */
    private void setLeft(ViewGroup.LayoutParams layPara, int px) {
        if (layPara instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layPara).leftMargin = px;
        } else if (layPara instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layPara).leftMargin = px;
        } else if (layPara instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layPara).leftMargin = px;
        }
    }


    public ShortVideoView(Context context) {
        this(context, null);
    }

    public ShortVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both chain here, so initVideoView always runs once.
     */
    public ShortVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initVideoView();
    }

    /**
     * Registers the surface listener, which is what eventually triggers openVideo, and makes the
     * view focusable so onKeyDown receives media keys.
     */
    private void initVideoView() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mPixelWidthHeightRatio = 1;
        setSurfaceTextureListener(mSurfaceTextureListener);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        mCurrState = IDLE;
        mNextState = IDLE;
    }

    /**
     * Resets the background and resume state before opening. Calling setVideoURI directly skips
     * this, so after a background destroy a new surface would not open the source.
     */
    public void setVideoPath(String path) {
        // Clear the background flag and any pending resume so that a new source can open when
        // the surface becomes available.
        isBackground = false;
        mNextState = IDLE;
        setVideoURI(Uri.parse(path));
    }

    /**
     * @param uri 播放地址
     */
    public void setVideoURI(Uri uri) {
        // Sends the previous source's stall count before mUri changes, so the report carries the
        // old URI.
        reportKadunVideo();
        kartunCount = 0;
        mUri = uri;
        mSeekWhenPrepared = 0;
        // Returns early while no surface exists; onSurfaceTextureAvailable calls openVideo once
        // the texture is ready.
        openVideo();
    }

    /**
     * 初始化播放器：创建实例、注册回调、设置播放源并准备、绑定Surface
     */
    private void openVideo() {
        // Needs both a URI and a Surface; whichever arrives second causes the real open.
        if (mUri == null || mTextureSurface == null) {
            return;
        }
        long start = System.currentTimeMillis();
        MintSimpleLog.iTag(TAG, String.format("openVideo方法start"));

        // 通知音乐播放服务暂停
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        mContext.sendBroadcast(i);

        // Resets the first-render and completion flags and the cached duration, so nothing carries
        // over from the previous source.
        clear();
        mDuration = 0L;

        // Unregistering before release keeps callbacks from the old player from reaching this
        // view's shared state.
        if (mMediaPlayer != null) {
            Player.Report report = mMediaPlayer.report();
            if (report != null) {
                report.removeListener(reportListener);
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        try {
            Player neMediaPlayer = null;
            if (mUri != null) {
                // The new instance comes from the shared CorePlayerHelper, and its creation time
                // starts the first-frame timer.
                neMediaPlayer = CorePlayerHelper.getPlayer().newInstance();
                mPlayerCreateTime = System.currentTimeMillis();
                if (neMediaPlayer != null) {
                    MintSimpleLog.iTag(TAG, String.format("openVideo方法,播放器%s 实例化的耗时：%d", neMediaPlayer.toString(), System.currentTimeMillis() - mPlayerCreateTime));
                }
            }
            mMediaPlayer = neMediaPlayer;

            Player.Report report = mMediaPlayer.report();
            if (report != null) {
                report.addListener(reportListener);
                // The prepared flag is cleared only when the listener could be registered;
                // otherwise onPrepared cannot arrive to set it.
                mIsPrepared = false;
            } else {
                MintSimpleLog.eTag(TAG, "mMediaPlayer.report()的值为null");
            }

            if (mUri != null) {
                long prepareStart = System.currentTimeMillis();
                SimpleSource source = new SimpleSource(mUri.toString());
                mMediaPlayer.source(source).prepare();
                MintSimpleLog.iTag(TAG, String.format("openVideo方法,prepare方法的耗时：%d,mUrl=%s", (System.currentTimeMillis() - prepareStart), mUri));
                // These states are transitional; mCurrState is set to PREPARING just below once
                // the surface is attached.
                mCurrState = INITIALIZED;
                mNextState = PREPARING;
            }

            if (mTextureSurface != null) {
                mMediaPlayer.surface(mTextureSurface);
            }
            mCurrState = PREPARING;
            // Attaching here covers a controller that was set before any player existed.
            attachMediaController();
        } catch (IllegalArgumentException ex) {
            if (mUri != null) {
                MintSimpleLog.eTag(TAG, "Unable to open content:mUrl=%s,message=%s" + mUri, ex.getMessage());
            }
            ex.printStackTrace();
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(null, -1, 0);
            }
            if (mUri != null && mOnStatisticListener != null) {
                mOnStatisticListener.reportVideoFail("推流地址不正确", mUri.toString(), getVersion(), mBufferStrategy);
            }

        } finally {
            MintSimpleLog.iTag(TAG, String.format("openVideo方法end,耗时:%d", System.currentTimeMillis() - start));
        }
    }

    /**
     * The previous controller is hidden before being replaced; the new one is wired up only if a
     * player already exists.
     */
    public void setMediaController(NEMediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }

    /**
     * Hides the previous indicator so it cannot stay visible once this view stops updating it.
     */
    public void setBufferingIndicator(View buffer) {
        if (mBuffer != null) {
            mBuffer.setVisibility(View.GONE);
        }
        mBuffer = buffer;
    }

    /**
     * Does nothing unless both a player and a controller exist. Because both setMediaController
     * and openVideo call it, the order of those two calls does not matter.
     */
    private void attachMediaController() {
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            // The controller anchors to the parent when it is a View, so it is positioned over the
            // player's container.
            View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
            mMediaController.setAnchorView(anchorView);
            mMediaController.setEnabled(mIsPrepared);
            if (mUri != null) {
                List<String> pells = mUri.getPathSegments();
                // The last path segment becomes the file name. For example, the path /a/b/clip.mp4
                // gives "clip.mp4", and a URI with no segments gives the text "null".
                String name = pells == null || pells.isEmpty() ? "null" : pells.get(pells.size() - 1);
                mMediaController.setFileName(name);
            }
        }
    }

    /**
     * Notifies the info listener, then reports two times: from player creation to now, and from
     * parentViewCreateTime (set by the page) to now, both as int milliseconds.
     */
    private void onFirstFrameAvailable() {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(null, 3, 0);
        }
        long firstFrame = System.currentTimeMillis() - mPlayerCreateTime;
        MintSimpleLog.iTag(TAG, String.format("从播放器创建到第一帧的time：%d", firstFrame));

        if (mUri != null && mOnStatisticListener != null) {
            int livePlay = (int) (System.currentTimeMillis() - parentViewCreateTime);
            mOnStatisticListener.reportVideoInfo((int) firstFrame, livePlay, mUri.toString(), getVersion(), mBufferStrategy);
        }
    }


    /**
     * 设置父视图的创建时间
     */
    public void setParentViewCreateTime(long parentViewCreateTime) {
        this.parentViewCreateTime = parentViewCreateTime;
    }

    public void setOnPreparedListener(PlayerProxy.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(PlayerProxy.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(PlayerProxy.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnSeekCompleteListener(PlayerProxy.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public PlayerProxy.OnVideoParseErrorListener getOnVideoParseError() {
        return mOnVideoParseError;
    }

    public void setOnVideoParseError(PlayerProxy.OnVideoParseErrorListener mOnVideoParseError) {
        this.mOnVideoParseError = mOnVideoParseError;
    }

    public PlayerProxy.OnStatisticListener getOnStatisticListener() {
        return mOnStatisticListener;
    }

    public void setOnStatisticListener(PlayerProxy.OnStatisticListener onStatisticListener) {
        this.mOnStatisticListener = onStatisticListener;
    }

    public void setOnInfoListener(PlayerProxy.OnInfoListener l) {
        mOnInfoListener = l;
    }

    /**
     * 触摸事件：准备完成且有控制器时切换控制器的显示状态，始终返回false
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mIsPrepared && mMediaPlayer != null && mMediaController != null) {
            toggleMediaControlsVisiblity();
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (mIsPrepared && mMediaPlayer != null && mMediaController != null) {
            toggleMediaControlsVisiblity();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu and call keys, an unprepared player and a missing player or
        // controller all skip the handling below and go to the default key handling.
        boolean disable = !mIsPrepared || (keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode ==
                KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_CALL) || (keyCode ==
                KeyEvent.KEYCODE_ENDCALL) || mMediaPlayer == null || mMediaController == null;
        if (!disable) {
            // Headset hook, play/pause and space toggle playback and consume the key; a manual
            // pause still blocks starting, though the controller is hidden either way.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent
                    .KEYCODE_SPACE) {
                if (isPlaying()) {
                    pause();
                    mMediaController.show();
                } else {
                    if (!isPaused()) {
                        start();
                    }
                    mMediaController.hide();
                }
                return true;
            } else {
                // Any other key toggles the controller but is still passed to super.
                toggleMediaControlsVisiblity();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    // 控制器显示相反
    private void toggleMediaControlsVisiblity() {
        // Callers check that mMediaController is non-null before calling this.
        if (mMediaController.isShowing()) {
            mMediaController.hide();
        } else {
            mMediaController.show();
        }
    }

    /**
     * Dereferences the controller directly, so one must have been set before this is called.
     */
    public void MediaControlsVisibity(boolean isShow) {
        if (isShow) {
            mMediaController.show();
        } else {
            mMediaController.hide();
        }
    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        // Before preparation this only records STARTED as the target; the prepare callback starts
        // playback.
        if (mMediaPlayer != null && mIsPrepared) {
            playInner();
            mCurrState = STARTED;
        }
        mNextState = STARTED;
    }

    @Override
    public void pause() {
        // The player is paused only if it is currently playing, but PAUSED is recorded as the
        // target in every case.
        if (mMediaPlayer != null && mIsPrepared) {
            if (isPlaying()) {
                pauseInner();
                mCurrState = PAUSED;
            }
        }
        mNextState = PAUSED;
    }

    private void playInner() {
        if (mMediaPlayer != null) {
            // The Player uses a single play(boolean) call for both playing and pausing; pauseInner
            // passes false.
            mMediaPlayer.play(true);
        }
    }

    private void pauseInner() {
        if (mMediaPlayer != null) {
            mMediaPlayer.play(false);
        }
    }

    @Override
    public int getDuration() {
        // Returns -1 until prepared. A positive duration is cached; a zero from the report is read
        // again on the next call.
        int duration = -1;
        if (mMediaPlayer != null && mIsPrepared) {
            if (mDuration > 0) {
                duration = (int) mDuration;
            } else {
                Player.Report report = mMediaPlayer.report();
                if (report != null) {
                    mDuration = report.duration();
                }
                duration = (int) mDuration;
            }
        }
        return duration;
    }

    @Override
    public int getPlayableDuration() {
        // Returns -1 until prepared. It reads the report's duration on every call rather than
        // using the cache.
        int duration = -1;
        if (mMediaPlayer != null && mIsPrepared) {
            Player.Report report = mMediaPlayer.report();
            if (report != null) {
                mPlayableDuration = report.duration();
            }
            duration = (int) mPlayableDuration;
        }
        return duration;
    }

    /**
     * 获取视频当前播放位置
     */
    @Override
    public int getCurrentPosition() {
        // Returns 0 while unprepared or without a report, so the result cannot tell the start
        // position from "unknown".
        int veduo = 0;
        if (mMediaPlayer != null && mIsPrepared) {
            Player.Report report = mMediaPlayer.report();
            if (report != null) {
                veduo = (int) (report.position());
            }
        }
        return veduo;
    }

    /**
     * 跳到指定位置
     */
    @Override
    public void seekTo(long position) {
        // Before preparation the position is only stored; onPrepared and
        // onSurfaceTextureSizeChanged apply it. A stored 0 counts as no pending seek.
        if (mMediaPlayer != null && mIsPrepared) {
            mMediaPlayer.seekTo(position);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = position;
        }
    }

    /**
     * 获取是否在播放
     */
    @Override
    public boolean isPlaying() {
        boolean isPlayState = false;
        if (mMediaPlayer != null && mIsPrepared) {
            Player.Report report = mMediaPlayer.report();
            if (report != null) {
                // The playing state is the report's allowPlay flag, and is false while unprepared.
                isPlayState = report.allowPlay();
            }
        }
        return isPlayState;
    }

    @Override
    public void manualPause(boolean pause) {
        // Only records the flag; callers must also call pause() or start() to change playback.
        this.manualPause = pause;
    }

    @Override
    public boolean isPaused() {
        return manualPause;
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    @Override
    public boolean isHardware() {
        return false;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public long getCurrentRealTime() {
        return 0L;
    }

    @Override
    public long getCurrentSyncTimestamp() {
        return 0L;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    public void setMediaType(String MediaType) {
        this.mMediaType = MediaType;
    }

    @Override
    public String getMediaType() {
        return mMediaType;
    }

    /**
     * Forwarded unchanged with every statistics report; playback does not read it.
     */
    public void setBufferStrategy(int bufferStrategy) {
        mBufferStrategy = bufferStrategy;
    }

    @Override
    public boolean isInBackground() {
        return isBackground;
    }

    public void setPauseInBackground(boolean pause) {
    }

    @Override
    public void setMute(boolean mute) {
        // Only affects the current player: volume 0 or 1. The setting is not stored, so a player
        // created later by openVideo starts at its own default volume.
        if (mMediaPlayer != null) {
            float volume = mute ? 0 : 1;
            mMediaPlayer.volume(volume);
        }
    }

    @SuppressLint("SdCardPath")
    @Override
    public void getSnapshot() {
    }

    public Bitmap getSnapshotBitmap() {
        return null;
    }

    public String getVersion() {
        // Null whenever no player exists, so statistics sent without a player carry a null
        // version.
        return mMediaPlayer == null ? null : "1.0";
    }

    public void release_resource() {
        if (mMediaPlayer != null) {
            // Stalls are reported before release while mMediaPlayer is still set, so the report
            // gets a non-null version.
            reportKadunVideo();
            long start = System.currentTimeMillis();
            mMediaPlayer.release();
            mMediaPlayer = null;

            long releaseTime = System.currentTimeMillis() - start;
            MintSimpleLog.iTag(TAG, String.format("release_resource耗时:%d毫秒", releaseTime));
            // Only the player is dropped here; the surface, listeners and mUri are kept, so a new
            // surface or setVideoURI can open the source again.
            mCurrState = IDLE;
            clear();
        }
    }

    /**
     * 上报本次播放的卡顿次数，上报后清零
     */
    private void reportKadunVideo() {
        // Sends nothing when the count is 0 or no URI or listener is set; in those cases the count
        // is kept, not cleared.
        if (mUri != null && kartunCount != 0 && mOnStatisticListener != null) {
            mOnStatisticListener.reportKadunVideo(kartunCount, mUri.toString(), getVersion(), mBufferStrategy);
            kartunCount = 0;
        }
    }

    /**
     * Shared by openVideo, onError and release_resource to reset the per-playback flags that gate
     * stall counting.
     */
    private void clear() {
        isFirstRenderFinished = false;
        isPlayCompleted = false;
    }

    public boolean isPrepared() {
        return mIsPrepared;
    }

    /**
     * 视频缩放的类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoScalingType {
    }
}
