/*
 * Drives a seek bar and a play button from any MediaPlayerControl and routes user input back to
 * it. A main-looper Handler runs a repeating SHOW_PROGRESS message: it maps position and duration
 * onto a 0–1000 bar, reports the times to the UpdateVideoDataLisenter, and reschedules itself only
 * while playing and not dragging. A FADE_OUT message clears the showing state after a timeout.
 * Touching the bar suspends the loop, releasing it seeks proportionally and restarts the loop, and
 * resuming through the button restarts it too.
 */
package com.netease.mint.platform.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.netease.mint.platform.player.listener.UpdateVideoDataLisenter;

/**
 * 媒体控制器：用页面上的进度条和播放按钮控制播放器，每秒刷新一次进度
 */
public class NEMediaController extends FrameLayout {
    /**
     * SHOW_PROGRESS reposts itself while playing; FADE_OUT fires once.
     */
    private static final int SHOW_PROGRESS = 1;
    private static final int FADE_OUT = 2;
    /**
     * Milliseconds until FADE_OUT when show() is called with no timeout.
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    /**
     * Of these methods the controller calls only start, pause, getDuration, getCurrentPosition,
     * seekTo, isPlaying and getBufferPercentage.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getPlayableDuration();

        int getCurrentPosition();

        void seekTo(long position);

        boolean isPlaying();

        void manualPause(boolean pause);

        boolean isPaused();

        int getBufferPercentage();

        boolean isHardware();

        boolean canPause();

        long getCurrentRealTime();

        long getCurrentSyncTimestamp();

        boolean canSeekBackward();

        boolean canSeekForward();

        void setVideoScalingMode(int videoScalingMode);

        String getMediaType();

        boolean isInBackground();

        void setMute(boolean mute);

        void getSnapshot();
    }

    private MediaPlayerControl mPlayer;
    private SeekBar mProgress;
    private ImageView mPlayButton;
    private UpdateVideoDataLisenter mUpdateVideoDataLisenter;
    private View mAnchor;
    private String mFileName;
    /**
     * Set by show and cleared by hide, including the hide run by FADE_OUT; only isShowing reads
     * it.
     */
    private boolean mShowing;
    /**
     * True between touch start and touch end on the bar. It freezes setProgress and stops the loop
     * from rescheduling.
     */
    private boolean mDragging;

    /**
     * Bound to the main looper, so the bar is updated on the UI thread wherever the messages are
     * sent from.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    long pos = setProgress();
                    if (!mDragging && mPlayer != null && mPlayer.isPlaying()) {
                        // The delay lines the next tick up with the next whole second of playback.
                        // At 2350 ms it waits 1000 − 350 = 650 ms; at 4000 ms it waits a full 1000
                        // ms.
                        sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000 - (pos % 1000));
                    }
                    break;
                case FADE_OUT:
                    hide();
                    break;
            }
        }
    };

    public NEMediaController(Context context) {
        super(context);
    }

    public NEMediaController(Context context, SeekBar progress, ImageView playButton, UpdateVideoDataLisenter listener) {
        super(context);
        mProgress = progress;
        mPlayButton = playButton;
        mUpdateVideoDataLisenter = listener;
        if (mProgress != null) {
            // The bar counts in thousandths of the duration; setProgress and onStopTrackingTouch
            // both rely on this scale.
            mProgress.setMax(1000);
            mProgress.setOnSeekBarChangeListener(mSeekListener);
        }
        if (mPlayButton != null) {
            mPlayButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doPauseResume();
                }
            });
        }
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            // Stops the loop so it does not move the thumb while the user is dragging it.
            mHandler.removeMessages(SHOW_PROGRESS);
            if (mUpdateVideoDataLisenter != null) {
                mUpdateVideoDataLisenter.onSeekBarStart();
            }
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            if (mPlayer != null) {
                // The long multiply comes before the divide to avoid int overflow and truncation.
                // For example, a duration of 120000 ms at progress 250 gives 30000 ms.
                long newPosition = (long) mPlayer.getDuration() * bar.getProgress() / 1000L;
                mPlayer.seekTo(newPosition);
                if (mUpdateVideoDataLisenter != null) {
                    mUpdateVideoDataLisenter.onSeekBarStop(newPosition);
                }
            }
            // Restarts the loop. With no player, setProgress returns 0 and the handler does not
            // reschedule.
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        // Reports the new player's play state to the listener right away.
        updatePausePlay();
    }

    public void setAnchorView(View view) {
        mAnchor = view;
    }

    public void setFileName(String name) {
        mFileName = name;
    }

    public UpdateVideoDataLisenter getUpdateVideoDataLisenter() {
        return mUpdateVideoDataLisenter;
    }

    public void setUpdateVideoDataLisenter(UpdateVideoDataLisenter listener) {
        mUpdateVideoDataLisenter = listener;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * 显示控制器并刷新进度；timeout为0时一直显示
     */
    public void show(int timeout) {
        mShowing = true;
        updatePausePlay();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        // Removing the pending FADE_OUT before posting a new one makes each call restart the
        // countdown; a timeout of 0 leaves no fade pending.
        mHandler.removeMessages(FADE_OUT);
        if (timeout != 0) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
        }
    }

    public void hide() {
        // Only clears the flag and cancels a pending fade; any running progress loop continues.
        mShowing = false;
        mHandler.removeMessages(FADE_OUT);
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * 停止进度刷新；all为true时连隐藏消息一起移除
     */
    public void removemHandlerMessage(boolean all) {
        mHandler.removeMessages(SHOW_PROGRESS);
        if (all) {
            mHandler.removeMessages(FADE_OUT);
        }
    }

    private long setProgress() {
        if (mPlayer == null || mDragging) {
            // Returning 0 here also keeps the handler from rescheduling, since it checks mDragging
            // too.
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (mProgress != null && duration > 0) {
            // Maps the position onto 0–1000: 30000 of 120000 ms gives 250. It is skipped when the
            // duration is not positive, which avoids division by zero.
            mProgress.setProgress((int) (1000L * position / duration));
            // Scales the buffer value by 10 onto the same 0–1000 range, so 40 becomes 400.
            mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        }
        if (mUpdateVideoDataLisenter != null) {
            // The listener gets the raw times even when there is no bar or the duration is not
            // positive.
            mUpdateVideoDataLisenter.updateDurationTime(position);
            mUpdateVideoDataLisenter.updateEndTime(duration);
        }
        return position;
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
            // The loop ends on its own once playback stops, so resuming must restart it; pausing
            // needs nothing because the next tick will not reschedule.
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
        updatePausePlay();
    }

    private void updatePausePlay() {
        if (mPlayer != null && mUpdateVideoDataLisenter != null) {
            // Reports the state after the toggle, so the listener sees the outcome rather than the
            // request.
            mUpdateVideoDataLisenter.updateVideoStatus(mPlayer.isPlaying());
        }
    }
}
