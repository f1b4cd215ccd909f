/*
 * Wraps an NELivePlayer behind a view. Each call that opens an address tears down the old player
 * and builds a fresh one, attaching the listener fields saved by init or the setOn methods. init
 * opens in live mode and setVideoPath in playback mode; both go through openVideo. The
 * mManualPause flag gates start so automatic resumes cannot override a user's pause, and
 * changeLiveStreamUrl reopens a stream while carrying over whether it was playing.
 */
package com.netease.mint.platform.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.netease.mint.platform.player.listener.OnStreamOrientationListener;
import com.netease.neliveplayer.sdk.NELivePlayer;

import java.io.IOException;

/**
 * 直播、回看和短视频共用的播放View：把地址交给播放器，保存播放状态和监听。
 * The player under it is the SDK stand-in: it decodes nothing, so no frame is drawn and no
 * snapshot exists.
 */
public class MintVideoView extends NEVideoView {
    private String mVideoPath;
    /**
     * Set only by manualPause. While it is true, start does nothing, so only manualPause(false)
     * lifts it.
     */
    private boolean mManualPause;
    private boolean mPauseInBackground;
    private int mBufferStrategy;
    private int mScalingMode;
    private String mParentViewPid;
    private long mParentViewCreateTime;

    /**
     * openVideo attaches the completion, error, info and prepared fields to each new player, so
     * these four survive a stream change.
     */
    private NELivePlayer.OnCompletionListener mOnCompletionListener;
    private NELivePlayer.OnErrorListener mOnErrorListener;
    private NELivePlayer.OnInfoListener mOnInfoListener;
    private NELivePlayer.OnPreparedListener mOnPreparedListener;
    private NELivePlayer.OnVideoParseErrorListener mOnVideoParseErrorListener;
    private NELivePlayer.OnCurrentSyncTimestampListener mOnCurrentSyncTimestampListener;
    private NELivePlayer.OnCurrentRealTimeListener mOnCurrentRealTimeListener;
    private OnStreamOrientationListener mOnStreamOrientationListener;

    public MintVideoView(Context context) {
        super(context);
    }

    public MintVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 以直播方式初始化：listener实现了哪些播放器监听就注册哪些，再设置直播地址
     */
    public void init(Object listener, String url) {
        // Set before openVideo so that getMediaType reports live while the stream is still
        // opening.
        mMediaType = LIVE_MEDIA_TYPE;
        // Each check is independent, so one object can fill several fields. For example, an object
        // implementing only the error and prepared interfaces fills exactly those two and leaves
        // the others as they were.
        if (listener instanceof NELivePlayer.OnCompletionListener) {
            mOnCompletionListener = (NELivePlayer.OnCompletionListener) listener;
        }
        if (listener instanceof NELivePlayer.OnErrorListener) {
            mOnErrorListener = (NELivePlayer.OnErrorListener) listener;
        }
        if (listener instanceof NELivePlayer.OnInfoListener) {
            mOnInfoListener = (NELivePlayer.OnInfoListener) listener;
        }
        if (listener instanceof NELivePlayer.OnPreparedListener) {
            mOnPreparedListener = (NELivePlayer.OnPreparedListener) listener;
        }
        if (listener instanceof NELivePlayer.OnVideoParseErrorListener) {
            mOnVideoParseErrorListener = (NELivePlayer.OnVideoParseErrorListener) listener;
        }
        if (listener instanceof NELivePlayer.OnCurrentSyncTimestampListener) {
            mOnCurrentSyncTimestampListener = (NELivePlayer.OnCurrentSyncTimestampListener) listener;
        }
        if (listener instanceof NELivePlayer.OnCurrentRealTimeListener) {
            mOnCurrentRealTimeListener = (NELivePlayer.OnCurrentRealTimeListener) listener;
        }
        if (listener instanceof OnStreamOrientationListener) {
            mOnStreamOrientationListener = (OnStreamOrientationListener) listener;
        }
        // The listener fields are filled first so that the player created here picks them up.
        openVideo(url);
    }

    /**
     * 以点播方式设置地址
     */
    public void setVideoPath(String path) {
        mMediaType = PLAY_BACK_MEDIA_TYPE;
        openVideo(path);
    }

    private void openVideo(String path) {
        // The old player is dropped first, so two players never coexist, and a null path leaves
        // the view with none.
        release_resource();
        // Stored even when null, so getVideoPath and changeLiveStreamUrl always see the latest
        // request.
        mVideoPath = path;
        if (path == null) {
            return;
        }
        mPlayer = NELivePlayer.create();
        mPlayer.setOnCompletionListener(mOnCompletionListener);
        mPlayer.setOnErrorListener(mOnErrorListener);
        mPlayer.setOnInfoListener(mOnInfoListener);
        mPlayer.setOnPreparedListener(mOnPreparedListener);
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            // A bad data source goes to the same error listener as playback errors, with what -1
            // and extra 0. The new player stays assigned.
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mPlayer, -1, 0);
            }
        }
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void start() {
        // Ignored when there is no player or the user has paused, so stream-change or lifecycle
        // code that calls start cannot undo a manual pause.
        if (mPlayer != null && !mManualPause) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * 用户手动暂停/恢复：暂停期间start不再生效
     */
    public void manualPause(boolean pause) {
        mManualPause = pause;
        // The flag is set before start or pause runs, so resuming clears the gate first; otherwise
        // start would ignore the request.
        if (pause) {
            pause();
        } else {
            start();
        }
    }

    public boolean isPaused() {
        // With no player, both isPaused and isPlaying return false.
        return mPlayer != null && !mPlayer.isPlaying();
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void release_resource() {
        if (mPlayer != null) {
            // reset, then release, then clear the field, so later calls see no player and do
            // nothing.
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 重新拉当前的直播流
     */
    public void changeLiveStreamUrl() {
        changeLiveStreamUrl(mVideoPath);
    }

    /**
     * 重新拉流；reconnect为true时表示出错后的重连
     */
    public void changeLiveStreamUrl(boolean reconnect) {
        changeLiveStreamUrl(mVideoPath);
    }

    /**
     * 切换到新的直播流，保持原来的播放状态
     */
    public void changeLiveStreamUrl(String url) {
        // Read before openVideo destroys the current player. A stream that was playing gets start
        // on the new player; a paused one is left unstarted, and a manual pause still blocks
        // start.
        boolean playing = isPlaying();
        openVideo(url);
        if (playing) {
            start();
        }
    }

    public void changePlayerStreamUrl(String url) {
        changeLiveStreamUrl(url);
    }

    public void setBufferStrategy(int bufferStrategy) {
        mBufferStrategy = bufferStrategy;
    }

    public int getBufferStrategy() {
        return mBufferStrategy;
    }

    public void setPauseInBackground(boolean pauseInBackground) {
        mPauseInBackground = pauseInBackground;
    }

    public void setParentViewPid(String pid) {
        mParentViewPid = pid;
    }

    public void setParentViewCreateTime(long createTime) {
        mParentViewCreateTime = createTime;
    }

    public void setVideoScalingMode(int scalingMode) {
        mScalingMode = scalingMode;
    }

    public int getDuration() {
        // Returns -1 without a player, while getCurrentPosition returns 0. Both narrow the
        // player's long values to int.
        return mPlayer == null ? -1 : (int) mPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mPlayer == null ? 0 : (int) mPlayer.getCurrentPosition();
    }

    public void seekTo(long position) {
        if (mPlayer != null) {
            // The long is cast to int, so positions beyond Integer.MAX_VALUE ms wrap.
            mPlayer.seekTo((int) position);
        }
    }

    public void setOnCompletionListener(NELivePlayer.OnCompletionListener listener) {
        // Stored for future players and pushed to the current one, so it takes effect whether set
        // before or after a stream opens. The same holds for the next three setters.
        mOnCompletionListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(listener);
        }
    }

    public void setOnErrorListener(NELivePlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnErrorListener(listener);
        }
    }

    public void setOnInfoListener(NELivePlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnInfoListener(listener);
        }
    }

    public void setOnPreparedListener(NELivePlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
        if (mPlayer != null) {
            mPlayer.setOnPreparedListener(listener);
        }
    }

    public void setOnStreamOrientationListener(OnStreamOrientationListener listener) {
        // Only stored: openVideo does not hand this one to the player.
        mOnStreamOrientationListener = listener;
    }

    /**
     * 当前画面截图；播放器不绘制画面，所以没有截图
     */
    public Bitmap getSnapshotBitmap() {
        return null;
    }
}
