/*
 * Wraps an Android MediaPlayer behind the Player interface and builds a fresh MediaPlayer on each
 * prepare. Callers set a source and then prepare. Play and seek requests made before preparation
 * are kept in allowPlay and position and applied in onPrepared. currentState is set to 2 while
 * preparing or buffering, 3 once prepared or buffering ends, 4 on completion, and 1 on release,
 * stop or error, and each change is pushed to the listeners added through report(). A SyncClock
 * runs while playing and drives progress updates.
 */
package com.netease.cm.core.module.player.internal;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.VisibleForTesting;
import android.view.Surface;

import com.netease.cm.core.failure.FailureFactory;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.Source;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class ProtoPlayer implements Player {
    private static final String TAG = "ProtoPlayer";

    private MediaPlayer player;
    private Surface surface;
    private Source source;

    /**
     * Last requested seek position in milliseconds; onPrepared replays it when it is greater than
     * 0.
     */
    private long position;
    private boolean allowPlay;
    private boolean preparing;
    private boolean prepared;

    private int currentState;
    /**
     * Buffered amount in the same units as getDuration, derived from the buffering percent.
     */
    private long currentBuffer;

    private SyncClock syncClock;
    private ComponentListener componentListener;
    private CopyOnWriteArraySet<Report.Listener> listeners;
    private Report report;

    public ProtoPlayer() {
        report = new ProtoReport();
        componentListener = new ComponentListener();
        listeners = new CopyOnWriteArraySet<>();
        syncClock = new SyncClock(componentListener);
    }

    @Override
    public Player source(Source media) {
        // Dropping the current MediaPlayer means a new source takes effect only on the next
        // prepare.
        release();
        this.source = media;
        return this;
    }

    @VisibleForTesting
    void initPlayer(MediaPlayer player) {
        this.player = player;
        this.player.setOnPreparedListener(componentListener);
        this.player.setOnInfoListener(componentListener);
        this.player.setOnCompletionListener(componentListener);
        this.player.setOnErrorListener(componentListener);
        this.player.setOnBufferingUpdateListener(componentListener);
        this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        if (surface != null) {
            surface(surface);
        }
    }

    @VisibleForTesting
    void applySource() {
        try {
            player.setDataSource(source.value());
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
            updateState(1);
            notifyError(new Exception("MediaPlayer setDataSource IOException ---- " + e.getMessage()));
        }
    }


    @Override
    public Player prepare() {
        // Calls made while a prepare is already in flight are ignored.
        if (!preparing) {
            // release clears surface, so it is saved and restored here for initPlayer to attach to
            // the new MediaPlayer.
            Surface current = surface;
            release();
            surface = current;
            if (source == null) {
                throw new NullPointerException("在加载音视频之前必须给播放器设置需要播放的Media");
            }
            initPlayer(new MediaPlayer());
            applySource();
            if (player == null) {
                return this;
            }
            prepared = false;
            preparing = true;
            // Preparation finishes asynchronously in ComponentListener.onPrepared.
            player.prepareAsync();
            updateState(2);
        }
        return this;
    }

    @Override
    public Player play(boolean play) {
        if (source == null) {
            NTLog.i(TAG, "media is null");
        } else {
            allowPlay = play;
            if (player != null) {
                // Reads as (prepared and state 3) or state 4. In any other state only allowPlay is
                // recorded, and onPrepared acts on it later.
                if (prepared && checkState(3) || checkState(4)) {
                    if (play) {
                        // Completion is captured before start because a restart from state 4 must
                        // set prepared again, move to state 3 and restart the clock that
                        // onCompletion stopped.
                        boolean completed = checkState(4);
                        player.start();
                        if (completed) {
                            prepared = true;
                            updateState(3);
                            syncClock.start();
                        }
                    } else {
                        player.pause();
                    }
                }
            }
        }
        return this;
    }

    @Override
    public Player seekTo(long position) {
        if (source == null) {
            NTLog.i(TAG, "media is null");
        } else {
            this.position = position;
            // MediaPlayer.seekTo takes int milliseconds, so the long is narrowed. Outside states 3
            // and 4 the value is only stored for onPrepared.
            if (checkState(3) || checkState(4)) {
                player.seekTo((int) position);
            }
        }
        return this;
    }

    @Override
    public Player surface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
        return this;
    }

    @Override
    public Player volume(float volume) {
        if (player != null) {
            player.setVolume(volume, volume);
        }
        return this;
    }

    @Override
    public void stop() {
        syncClock.stop();
        if (checkState(3)) {
            player.stop();
            updateState(1);
        }
        preparing = false;
    }

    @Override
    public void release() {
        syncClock.stop();
        surface = null;
        if (player != null) {
            player.reset();
            player.release();
            player = null;
            updateState(1);
        }
        preparing = false;
    }

    @Override
    public Report report() {
        return report;
    }

    private void updateState(int state) {
        currentState = state;
        for (Report.Listener listener : listeners) {
            listener.onStateChanged(currentState);
        }
    }

    private void notifyPrepared() {
        for (Report.Listener listener : listeners) {
            listener.onPrepared();
        }
    }

    private void notifyError(Exception error) {
        for (Report.Listener listener : listeners) {
            listener.onError(error);
        }
    }

    private void notifyTimeElapsed() {
        // Progress is reported only in states 2 and 3, so ticks after completion or error send
        // nothing.
        if (checkState(2, 3)) {
            for (Report.Listener listener : listeners) {
                listener.onProgressUpdate(player.getCurrentPosition());
            }
        }
    }

    private void notifyVideoSizeChanged(int width, int height) {
        for (Report.Listener listener : listeners) {
            listener.onVideoSizeChanged(width, height, 0, 1.0F);
        }
    }

    private boolean checkState(int... state) {
        // Always false when no MediaPlayer exists, which lets callers read the player safely
        // afterwards. A null array matches any state. For example, with currentState 3,
        // checkState(2, 3) returns true and checkState(4) returns false.
        boolean result = false;
        if (player != null) {
            if (state == null) {
                result = true;
            } else {
                for (int value : state) {
                    if (currentState == value) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }


    private class ComponentListener implements MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnPreparedListener, SyncClock.Callback {
        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            preparing = false;
            updateState(3);
            notifyVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
            if (allowPlay) {
                play(true);
            }
            if (position > 0) {
                seekTo(position);
            }
            notifyPrepared();
            syncClock.start();
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    updateState(2);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    updateState(3);
                    break;
            }
            return false;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            prepared = false;
            syncClock.stop();
            updateState(4);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            updateState(1);
            prepared = false;
            preparing = false;
            syncClock.stop();
            notifyError(FailureFactory.createPlayerFailure(1, "MediaPlayer onError ---- what: " + what + ", extra: " + extra));
            return false;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // For example, 50 percent of a 200000 ms duration gives 100000.
            currentBuffer = (long) (percent / 100f * player.getDuration());
        }

        @Override
        public void onSync() {
            notifyTimeElapsed();
        }
    }

    private class ProtoReport implements Player.Report {
        @Override
        public void addListener(Listener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(Listener listener) {
            listeners.remove(listener);
        }

        @Override
        public boolean allowPlay() {
            // Reports false without a source, even if play(true) was requested.
            return source != null && allowPlay;
        }

        @Override
        public boolean preparing() {
            return preparing;
        }

        @Override
        public int state() {
            return currentState;
        }

        @Override
        public long buffer() {
            return currentBuffer;
        }

        @Override
        public long position() {
            // Outside state 3, including buffering and completion, position and duration read as
            // 0.
            return checkState(3) ? player.getCurrentPosition() : 0;
        }

        @Override
        public long duration() {
            return checkState(3) ? player.getDuration() : 0;
        }

        @Override
        public Source source() {
            return source;
        }
    }
}
