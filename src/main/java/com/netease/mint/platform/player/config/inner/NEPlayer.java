/*
 * Implements the core Player on top of NELivePlayer and keeps its own state number in
 * currentState, because the native player's state is never queried. Each prepare tears down any
 * old native player, creates a new one, wires ComponentListener to it, sets the data source and
 * starts an async prepare. onPrepared then applies the pending play flag and seek position and
 * starts the SyncClock that drives the progress ticks. Every state change goes through
 * updateState, which notifies the listeners registered via NEReport. Calls should come in the
 * order source, prepare, play: play before or during preparation only records allowPlay, and
 * seekTo during preparation only records the position.
 */
package com.netease.mint.platform.player.config.inner;

import android.view.Surface;

import com.netease.cm.core.failure.FailureFactory;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.Source;
import com.netease.cm.core.module.player.internal.SyncClock;
import com.netease.neliveplayer.sdk.NELivePlayer;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * NEPlayer的播放器组件实现
 */
public class NEPlayer implements Player {
    private static final String TAG = "NEPlayer";

    private NELivePlayer player;
    private Source source;
    private Report report;
    private Surface surface;

    /**
     * Set only through updateState; it is 0 until the first update, then 1 to 4.
     */
    private int currentState;
    private long currentBuffer;   // unit:ms
    private long position;  // unit:ms
    /**
     * Set by onPrepared or by a restart from state 4 in play, and cleared by prepare, completion
     * and error; play needs it to act in states 2 and 3.
     */
    private boolean prepared;
    private boolean preparing;
    // 是否允许播放，准备完成后据此决定是否自动开始播放
    private boolean allowPlay;
    // 监听内部player事件的外部监听者
    private CopyOnWriteArraySet<Report.Listener> listeners;
    private ComponentListener componentListener;
    // 对时间轴的一个时钟控制，用于同步一些时间更新的事件
    private SyncClock syncClock;

    public NEPlayer() {
        this.report = new NEReport();
        this.componentListener = new ComponentListener();
        this.listeners = new CopyOnWriteArraySet<>();
        this.syncClock = new SyncClock(componentListener);
    }

    @Override
    public Player source(Source source) {
        // Tearing down first means the old native player never plays the new source; a new one is
        // made at the next prepare.
        release();
        this.source = source;
        return this;
    }

    private void initPlayer(NELivePlayer player) {
        this.player = player;
        this.player.setOnPreparedListener(componentListener);
        this.player.setOnBufferingUpdateListener(componentListener);
        this.player.setOnInfoListener(componentListener);
        this.player.setOnCompletionListener(componentListener);
        this.player.setOnErrorListener(componentListener);
        this.player.setHardwareDecoder(false);

        // Reapplies the surface that prepare saved across its release.
        if (this.surface != null) {
            surface(surface);
        }
    }

    private void setDataSource() {
        try {
            player.setDataSource(source.value());
        } catch (IOException e) {
            e.printStackTrace();
            // The failure goes to listeners through onError instead of being thrown to the caller
            // of prepare.
            notifyError(new Exception("MediaPlayer setDataSource IOException ---- " + e.getMessage()));
        }
    }

    @Override
    public Player prepare() {
        // A prepare made while one is already in progress is ignored.
        if (!preparing) {
            Surface current = surface;
            // Besides clearing the surface, release resets position to 0, so a seek issued before
            // prepare is not applied.
            release();
            surface = current;
            if (source == null) {
                // Thrown after release has run, so any old native player is already gone.
                throw new NullPointerException("在加载音视频之前必须给播放器设置需要播放的Media");
            } else {
                initPlayer(NELivePlayer.create());
                setDataSource();
                prepared = false;
                preparing = true;
                player.prepareAsync();
                // State 2 is announced right away; onPrepared moves it to 3.
                updateState(2);
            }
        }
        return this;
    }

    @Override
    public Player play(boolean allow) {
        if (source == null) {
            NTLog.i(TAG, "media is null");
        } else {
            // Stored even when it cannot act yet, so that onPrepared can start playback.
            allowPlay = allow;
            // Acts only when prepared in state 2 or 3, or after completion in state 4.
            if (player != null && ((prepared && checkState(2, 3)) || checkState(4))) {
                // Replay after completion: for example, play(true) in state 4 sets state 3,
                // restarts the ticks and marks prepared again, since onCompletion cleared it, and
                // then calls start.
                if (checkState(4)) {
                    updateState(3);
                    syncClock.start();
                    prepared = true;
                }
                if (allow) {
                    player.start();
                } else {
                    player.pause();
                }
            }
        }
        return this;
    }

    @Override
    public Player seekTo(long ms) {
        if (source == null) {
            NTLog.i(TAG, "media is null");
        } else {
            // Always stored so that onPrepared can apply it; ms is cast to int for
            // NELivePlayer.seekTo.
            position = ms;
            if (checkState(3) || checkState(4)) {
                player.seekTo((int) ms);
            }
        }
        return this;
    }

    @Override
    public Player surface(Surface surface) {
        // Kept even without a native player so that initPlayer can apply it later.
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
        return this;
    }

    @Override
    public Player volume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
        return this;
    }

    @Override
    public void stop() {
        syncClock.stop();
        // Only a player in state 2 or 3 is stopped and moved to state 1.
        if (checkState(2, 3)) {
            // The native player is kept; only release or the next prepare discards it.
            player.stop();
            updateState(1);
        }
        preparing = false;
    }

    @Override
    public void release() {
        syncClock.stop();
        // Cleared on every release, and therefore on every source, so a surface must be set again
        // after them. prepare keeps it for the new player.
        surface = null;
        if (player != null) {
            player.reset();
            player.release();
            player = null;
            // The state moves to 1 only when there was a player to discard.
            updateState(1);
        }
        position = 0;
        preparing = false;
    }

    @Override
    public Report report() {
        return report;
    }

    // 触发状态发变更
    private void updateState(int newState) {
        // Listeners are notified even when the state is unchanged; for example, a buffering-end
        // info while already in state 3 sends 3 again.
        currentState = newState;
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
        // Progress goes out only in states 2 and 3, so none is sent after completion or an error.
        if (checkState(2, 3)) {
            for (Report.Listener listener : listeners) {
                listener.onProgressUpdate(player.getCurrentPosition());
            }
        }
    }

    private void notifyVideoSizeChanged(int width, int height) {
        for (Report.Listener listener : listeners) {
            // Rotation 0 and ratio 1 are fixed, because only the width and height are passed in.
            listener.onVideoSizeChanged(width, height, 0, 1f);
        }
    }

    // 判断当前状态，是否位于备选状态之内
    private boolean checkState(int... candidates) {
        // False whenever there is no native player, so a true result lets callers use player
        // directly; a null candidates array with a player gives true. Example: state 4 checked
        // against candidates 2 and 3 gives false.
        boolean result = true;
        if (player != null) {
            if (candidates != null) {
                result = false;
                for (int candidate : candidates) {
                    if (currentState == candidate) {
                        result = true;
                        break;
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    // 内部player的监听，将事件转发给report的监听者
    private class ComponentListener implements NELivePlayer.OnPreparedListener, NELivePlayer.OnBufferingUpdateListener, NELivePlayer.OnCompletionListener, NELivePlayer.OnInfoListener, NELivePlayer.OnErrorListener, SyncClock.Callback {

        @Override
        public void onSync() {
            notifyTimeElapsed();
        }

        @Override
        public void onBufferingUpdate(NELivePlayer mediaPlayer, int percent) {
            // A percent of the duration: for example, 40 percent of a 60000 ms video gives 24000.
            currentBuffer = (long) (percent / 100f * player.getDuration());
        }

        @Override
        public void onCompletion(NELivePlayer mediaPlayer) {
            // Clearing prepared makes play take its state 4 restart branch next time.
            prepared = false;
            syncClock.stop();
            updateState(4);
        }

        @Override
        public boolean onInfo(NELivePlayer mediaPlayer, int what, int extra) {
            switch (what) {
                case 701:  // 开始缓冲
                    updateState(2);
                    break;
                case 702:  // 缓冲结束
                    updateState(3);
                    break;
            }
            return false;
        }

        @Override
        public boolean onError(NELivePlayer mp, int what, int extra) {
            // All progress flags are dropped and the state goes to 1, so play will not act until a
            // new prepare.
            updateState(1);
            prepared = false;
            preparing = false;
            syncClock.stop();
            // 将内部error转化成异常回调给上层
            notifyError(FailureFactory.createPlayerFailure(1, "MediaPlayer onError ---- what: " + what + ", extra: " + extra));
            return false;
        }

        @Override
        public void onPrepared(NELivePlayer mediaPlayer) {
            // prepared and state 3 are set first because play needs prepared in state 2 or 3 and
            // seekTo needs state 3; for example, a seekTo(5000) made while preparing is applied
            // here.
            prepared = true;
            preparing = false;
            updateState(3);
            notifyVideoSizeChanged(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            if (allowPlay) {
                play(true);
            }
            if (position > 0) {
                seekTo(position);
            }
            // Listeners hear onPrepared only after the auto play and the pending seek have been
            // issued.
            notifyPrepared();
            syncClock.start();
        }
    }

    // 对外查询数据同步的适配端口
    private class NEReport implements Report {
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
            // Only state 3 reads from the player; buffering, completion or a missing player all
            // give 0.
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
