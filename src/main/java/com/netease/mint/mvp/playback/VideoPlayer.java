/*
 * Feeds one fixed on-demand address into a MintVideoView and acts as the NEMediaController's
 * player control, so the controller reads duration and position and seeks through this object. The
 * constructor forwards the view's prepared, info, completion and error events to VideoPlayerProxy.
 * The page drives it with openVideo, onActivityPause/onActivityResume, resetVideo and finally
 * resetResource. Once resetResource has nulled mVideoView, the control methods and openVideo,
 * pause, resume and resetVideo return early or hand back a fixed default.
 */
package com.netease.mint.mvp.playback;

import android.app.Activity;

import com.netease.mint.platform.player.MintVideoView;
import com.netease.mint.platform.player.NEMediaController;
import com.netease.neliveplayer.sdk.NELivePlayer;

/**
 * 回放播放器：把点播地址交给 MintVideoView，并让 NEMediaController 通过它读进度、拖动进度条跳转。
 * 页面暂停/恢复、播放结束复位、页面销毁释放都经过这里。
 */
public class VideoPlayer implements NEMediaController.MediaPlayerControl {

    /**
     * Nulled by resetResource; the null checks below guard calls that arrive after release.
     */
    private MintVideoView mVideoView;
    private NEMediaController mMediaController;
    /**
     * Final, so every openVideo reopens the same address from the start.
     */
    private final String mVideoPath;
    private final VideoPlayerProxy mProxy;

    public VideoPlayer(Activity activity, MintVideoView videoView, NEMediaController mediaController, String videoPath,
                       int bufferStrategy, VideoPlayerProxy proxy) {
        mVideoView = videoView;
        mMediaController = mediaController;
        mVideoPath = videoPath;
        mProxy = proxy;
        mVideoView.setBufferStrategy(bufferStrategy);
        mVideoView.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer player) {
                mProxy.onPrepared();
            }
        });
        mVideoView.setOnInfoListener(new NELivePlayer.OnInfoListener() {
            @Override
            public boolean onInfo(NELivePlayer player, int what, int extra) {
                mProxy.onInfo(player, what, extra);
                // The proxy methods return nothing, so the values handed back to the player are
                // fixed here: false for every info event and true for every error.
                return false;
            }
        });
        mVideoView.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
            @Override
            public void onCompletion(NELivePlayer player) {
                mProxy.onCompletion();
            }
        });
        mVideoView.setOnErrorListener(new NELivePlayer.OnErrorListener() {
            @Override
            public boolean onError(NELivePlayer player, int what, int extra) {
                mProxy.onError();
                return true;
            }
        });
        mMediaController.setAnchorView(videoView);
        // Passing this makes the controller call the MediaPlayerControl methods below, each of
        // which tolerates a released view.
        mMediaController.setMediaPlayer(this);
    }

    /**
     * 从头打开视频并播放，进度条开始每秒刷新
     */
    public void openVideo() {
        // A disconnected proxy blocks opening and nothing retries it here, so openVideo must be
        // called again once connected.
        if (mVideoView == null || mProxy.isDisconnected()) {
            return;
        }
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.manualPause(false);
        mMediaController.show(0);
    }

    public void onActivityPause() {
        if (mVideoView == null) {
            return;
        }
        mVideoView.pause();
        // 刷新一次播放按钮和进度，播放停止后进度刷新随之停止
        mMediaController.show(0);
    }

    public void onActivityResume() {
        if (mVideoView == null) {
            return;
        }
        // Resume starts playback unconditionally, even if the video was paused before the page
        // went to the background.
        mVideoView.start();
        mMediaController.show(0);
    }

    /**
     * 停止播放并回到开头，再次 openVideo 从头播放
     */
    public void resetVideo() {
        if (mVideoView == null) {
            return;
        }
        // The controller's pending handler messages are removed before the view releases its
        // resources.
        mMediaController.removemHandlerMessage(true);
        mVideoView.release_resource();
    }

    public void resetResource() {
        // resetVideo must run while mVideoView is still set, otherwise its null check would skip
        // the release. The controller is then detached and the view dropped, so later openVideo
        // calls return at once.
        resetVideo();
        mMediaController.setMediaPlayer(null);
        mVideoView = null;
    }

    // ---------------- NEMediaController.MediaPlayerControl ----------------

    @Override
    public void start() {
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    @Override
    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public int getDuration() {
        return mVideoView == null ? -1 : mVideoView.getDuration();
    }

    @Override
    public int getPlayableDuration() {
        // Treats the whole duration as playable, so a released player reports -1 here too.
        return getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mVideoView == null ? 0 : mVideoView.getCurrentPosition();
    }

    @Override
    public void seekTo(long position) {
        if (mVideoView != null) {
            mVideoView.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return mVideoView != null && mVideoView.isPlaying();
    }

    @Override
    public void manualPause(boolean pause) {
        if (mVideoView != null) {
            mVideoView.manualPause(pause);
        }
    }

    @Override
    public boolean isPaused() {
        // With no view the player reports paused while isPlaying reports false.
        return mVideoView == null || mVideoView.isPaused();
    }

    @Override
    public int getBufferPercentage() {
        // No buffering progress is reported; the value is always 0.
        return 0;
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
        return mVideoView == null ? 0 : mVideoView.getCurrentRealTime();
    }

    @Override
    public long getCurrentSyncTimestamp() {
        return mVideoView == null ? 0 : mVideoView.getCurrentSyncTimestamp();
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public void setVideoScalingMode(int videoScalingMode) {
        if (mVideoView != null) {
            mVideoView.setVideoScalingMode(videoScalingMode);
        }
    }

    @Override
    public String getMediaType() {
        // Falls back to the playback media type constant once the view is released.
        return mVideoView == null ? MintVideoView.PLAY_BACK_MEDIA_TYPE : mVideoView.getMediaType();
    }

    @Override
    public boolean isInBackground() {
        return false;
    }

    @Override
    public void setMute(boolean mute) {
    }

    @Override
    public void getSnapshot() {
    }

    public interface VideoPlayerProxy {
        void onPrepared();

        boolean isDisconnected();

        void onInfo(NELivePlayer mp, int what, int extra);

        void onCompletion();

        void onError();
    }
}
