/*
 * Adapts a SimpleExoPlayer to the core Player interface. The constructor only builds the data
 * source chain: OkHttp for network reads, wrapped in a cache when PlayerParam provides one. The
 * SimpleExoPlayer itself is created on the first prepare and dropped by release, so surface,
 * volume, play and seekTo do nothing until prepare has run. ExoPlayer callbacks and SyncClock
 * ticks arrive at ComponentListener, which forwards them to the listeners registered through
 * PlayerReport. The preparing flag, shared by prepare, the listener and the report, makes
 * onPrepared fire once, on the first ready state after each prepare.
 */
package com.netease.mint.platform.player.config.inner;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.video.VideoListener;
import com.netease.cm.core.Core;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.Source;
import com.netease.cm.core.module.player.internal.SyncClock;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * @describe: ExoPlayer的外观类
 */
public class ExoPlayer implements Player {
    private static final String TAG = "ExoPlayer";

    /**
     * Bound to the constructing thread's Looper and handed to each media source as its event
     * handler.
     */
    private Handler handler;
    private PlayerParam param;
    private Source source;
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    private ComponentListener componentListener;
    private Report report;
    /**
     * A copy-on-write set, so a callback can add or remove listeners without disturbing the loop,
     * and adding the same listener twice has no effect.
     */
    private CopyOnWriteArraySet<Player.Report.Listener> listeners;
    /**
     * True from prepare until the first ready state, the end of playback, an error, stop or
     * release.
     */
    private boolean preparing;
    // 对时间轴的一个时钟控制，用于同步一些时间更新的事件
    private SyncClock syncClock;

    public ExoPlayer(PlayerParam param) {
        this.param = param;

        this.handler = new Handler();
        this.listeners = new CopyOnWriteArraySet<>();
        this.componentListener = new ComponentListener();

        this.report = new PlayerReport();
        this.syncClock = new SyncClock(componentListener);

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        String userAgent = param.getUserAgent() == null ? "NewsPlayer" : param.getUserAgent();
        // DefaultDataSourceFactory serves local schemes such as file and asset itself and uses the
        // OkHttp factory for other URIs, with one shared bandwidth meter.
        this.dataSourceFactory = new DefaultDataSourceFactory(Core.context(), bandwidthMeter,
                new OkHttpDataSourceFactory(param.getOkHttpClient(), userAgent, bandwidthMeter));
        // When PlayerParam gives no cache, media is read without caching.
        Cache cache = param.getCache();
        if (cache != null) {
            // 2: 缓存出错时忽略缓存
            this.dataSourceFactory = new CacheDataSourceFactory(cache, this.dataSourceFactory, 2);
        }
    }

    /**
     * Called only from prepare while player is null; the load control takes its thresholds from
     * PlayerParam.
     */
    private void initialize() {
        // 1. Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();

        // 2. Create the player
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(Core.context()), trackSelector, createLoadControl());

        // Both registrations are undone in release before the instance is released.
        player.addListener(componentListener);
        player.addVideoListener(componentListener);
    }

    private LoadControl createLoadControl() {
        // Arguments in order: an allocator that trims on reset and uses 65536-byte segments, the
        // min and max buffer, the buffer needed to start playback, the buffer needed to resume
        // after a rebuffer, no byte target, and time thresholds taking priority over size.
        return new DefaultLoadControl(new DefaultAllocator(true, 65536), param.getMinBufferMs(), param.getMaxBufferMs(), (int) param.getBufferForPlaybackMs(), (int) param.getBufferForContinueMs(), -1, true);
    }

    // 将exoplayer的状态映射为组件的状态，未知状态按1处理
    private int mapState(int state) {
        int result = 1;
        // Listeners and Report.state therefore only ever see values from 1 to 4 once a player
        // exists.
        switch (state) {
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 3;
                break;
            case 4:
                result = 4;
                break;
        }
        return result;
    }

    /**
     * True only in ExoPlayer's buffering (2) and ready (3) states. It gates the progress ticks in
     * onSync, so none are sent while the player is idle, has ended or does not exist.
     */
    private boolean isWorking() {
        boolean result = false;
        if (player != null) {
            int state = player.getPlaybackState();
            result = state == 2 || state == 3;
        }
        return result;
    }

    private MediaSource createMediaSource(Uri uri) {
        MediaSource mediaSource = null;
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            // The type is inferred from the last path segment only, so a query string does not
            // affect it; any type other than 2 or 3 leaves the result null.
            int type = Util.inferContentType(uri.getLastPathSegment());
            switch (type) {
                case 2:  // hls source
                    HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory);
                    mediaSource = hlsFactory.createMediaSource(uri, handler, null);
                    break;
                case 3:  // like mp4 mp3 and so on source
                    ExtractorMediaSource.Factory extractorFactory = new ExtractorMediaSource.Factory(dataSourceFactory);
                    mediaSource = extractorFactory.createMediaSource(uri, handler, null);
                    break;
            }
        }
        return mediaSource;
    }

    @Override
    public Player source(Source source) {
        // Only stored; the new source is read at the next prepare.
        this.source = source;
        return this;
    }

    @Override
    public Player prepare() {
        // The SimpleExoPlayer is reused across prepares until release.
        if (player == null) {
            initialize();
        }
        // Set before player.prepare so the first ready callback sees it; when no media source can
        // be made, player.prepare is skipped and the flag stays set.
        preparing = true;
        MediaSource mediaSource = createMediaSource(Uri.parse(source.value()));
        if (mediaSource != null) {
            player.prepare(mediaSource);
        }
        return this;
    }

    @Override
    public Player play(boolean allow) {
        if (player != null && source != null) {
            // With playWhenReady true, ExoPlayer starts playing as soon as it is ready, so this
            // can be called before preparation finishes.
            player.setPlayWhenReady(allow);
        }
        return this;
    }

    @Override
    public Player seekTo(long position) {
        if (player != null && source != null) {
            int state = player.getPlaybackState();
            // The ended state (4) is where onPlayerStateChanged stopped the clock, so a seek back
            // into the media restarts the progress ticks.
            if (state == 4) {
                syncClock.start();
            }
            player.seekTo(position);
        }
        return this;
    }

    @Override
    public Player surface(Surface surface) {
        // Unlike in NEPlayer, the surface is not stored here, so a surface set before the first
        // prepare or after release is dropped.
        if (player != null) {
            player.setVideoSurface(surface);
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
        // Keeps the SimpleExoPlayer so that a later prepare reuses it.
        syncClock.stop();
        if (player != null) {
            player.stop();
        }
        preparing = false;
    }

    @Override
    public void release() {
        syncClock.stop();
        if (player != null) {
            player.removeListener(componentListener);
            player.removeVideoListener(componentListener);
            player.release();
            // Cleared so that the next prepare builds a new instance through initialize.
            player = null;
        }
        preparing = false;
    }

    @Override
    public Report report() {
        return report;
    }

    // 回调端口适配的类
    private class PlayerReport implements Report {

        @Override
        public void addListener(Listener reportListener) {
            listeners.add(reportListener);
        }

        @Override
        public void removeListener(Listener reportListener) {
            listeners.remove(reportListener);
        }

        @Override
        public boolean allowPlay() {
            // Reports ExoPlayer's play-when-ready flag, which play sets.
            return player != null && player.getPlayWhenReady();
        }

        @Override
        public boolean preparing() {
            return preparing;
        }

        @Override
        public int state() {
            // 0 means there is no player; otherwise the value is mapped to 1 to 4.
            return player == null ? 0 : mapState(player.getPlaybackState());
        }

        @Override
        public long buffer() {
            return player == null ? 0 : player.getBufferedPosition();
        }

        @Override
        public long position() {
            return player == null ? 0 : player.getCurrentPosition();
        }

        @Override
        public long duration() {
            return player == null ? 0 : player.getDuration();
        }

        @Override
        public Source source() {
            // Still returns the last source after stop or release.
            return source;
        }
    }

    // 组件层的监听内部的play行为
    private class ComponentListener implements com.google.android.exoplayer2.Player.EventListener, VideoListener, SyncClock.Callback {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The first ready state after prepare clears preparing, starts the progress ticks and
            // sends onPrepared; later ready states, such as those after buffering, skip this.
            // Listeners get onPrepared before the onStateChanged call for the same event.
            switch (playbackState) {
                case 3:
                    if (preparing) {
                        preparing = false;
                        syncClock.start();
                        for (Report.Listener listener : listeners) {
                            listener.onPrepared();
                        }
                    }
                    break;
                case 4:
                    preparing = false;
                    syncClock.stop();
                    break;
            }
            for (Report.Listener listener : listeners) {
                listener.onStateChanged(mapState(playbackState));
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Clears preparing so that Report.preparing turns false, stops the ticks, and passes
            // the ExoPlaybackException itself to the listeners.
            preparing = false;
            syncClock.stop();
            for (Report.Listener listener : listeners) {
                listener.onError(error);
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // Passed through unchanged, including the rotation and the pixel ratio.
            for (Report.Listener listener : listeners) {
                listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }
        }

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void onSync() {
            // Called on each SyncClock tick; the position is read fresh from the player at every
            // tick.
            if (isWorking()) {
                for (Report.Listener listener : listeners) {
                    listener.onProgressUpdate(player.getCurrentPosition());
                }
            }
        }
    }
}
