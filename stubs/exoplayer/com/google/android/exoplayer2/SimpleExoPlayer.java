// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): a plain player that keeps state and decodes nothing.
package com.google.android.exoplayer2;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the player state: the prepared source, playWhenReady, the playback state (idle, buffering,
 * ready, ended), the position (which advances with the main looper's clock while playing, at the
 * playback speed), the duration (known only for a local file the platform can describe, otherwise
 * unset) and the listeners. No media is loaded, decoded or rendered.
 */
public class SimpleExoPlayer implements Player {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<Player.EventListener> m_listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> m_videoListeners = new CopyOnWriteArraySet<>();
    private MediaSource m_source;
    private int m_state = STATE_IDLE;
    private boolean m_playWhenReady;
    private long m_position;
    private long m_clockStart;
    private long m_duration = TIME_UNSET;
    private PlaybackParameters m_parameters = new PlaybackParameters(1f, 1f);
    private float m_volume = 1f;
    private Surface m_surface;

    SimpleExoPlayer() {
    }

    private boolean advancing() {
        return m_state == STATE_READY && m_playWhenReady;
    }

    public void addListener(Player.EventListener listener) {
        m_listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        m_listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        m_videoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        m_videoListeners.remove(listener);
    }

    public void prepare(MediaSource mediaSource) {
        m_source = mediaSource;
        m_position = 0;
        // Probes the duration synchronously and only for file paths, where ExoPlayer reads it from
        // the loaded timeline of any source.
        m_duration = probeDuration(mediaSource == null ? null : mediaSource.getUri());
        setState(STATE_BUFFERING);
        final MediaSource prepared = mediaSource;
        // Becomes ready on the next main-loop turn without loading anything, while ExoPlayer stays
        // buffering until media is buffered.
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_source == prepared && m_state == STATE_BUFFERING) {
                    setState(STATE_READY);
                }
            }
        });
    }

    private static long probeDuration(Uri uri) {
        if (uri == null || (uri.getScheme() != null && !"file".equals(uri.getScheme()))) {
            return TIME_UNSET;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri.getPath());
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? TIME_UNSET : Long.parseLong(d);
        } catch (RuntimeException e) {
            return TIME_UNSET;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void setState(int state) {
        if (advancing()) {
            m_position = getCurrentPosition();
        }
        m_state = state;
        m_clockStart = SystemClock.uptimeMillis();
        for (Player.EventListener listener : m_listeners) {
            listener.onPlayerStateChanged(m_playWhenReady, state);
        }
        scheduleEnd();
    }

    /**
     * Detects the end by polling every 100 ms against the probed duration, so a source with
     * unknown duration never ends, unlike in ExoPlayer.
     */
    private final Runnable m_endCheck = new Runnable() {
        @Override
        public void run() {
            if (advancing() && m_duration != TIME_UNSET && getCurrentPosition() >= m_duration) {
                m_position = m_duration;
                setState(STATE_ENDED);
            } else {
                scheduleEnd();
            }
        }
    };

    private void scheduleEnd() {
        m_handler.removeCallbacks(m_endCheck);
        if (advancing() && m_duration != TIME_UNSET) {
            m_handler.postDelayed(m_endCheck, 100);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (m_playWhenReady == playWhenReady) {
            return;
        }
        if (advancing()) {
            m_position = getCurrentPosition();
        }
        m_playWhenReady = playWhenReady;
        m_clockStart = SystemClock.uptimeMillis();
        for (Player.EventListener listener : m_listeners) {
            listener.onPlayerStateChanged(playWhenReady, m_state);
        }
        scheduleEnd();
    }

    public boolean getPlayWhenReady() {
        return m_playWhenReady;
    }

    public int getPlaybackState() {
        return m_state;
    }

    public void seekTo(long positionMs) {
        m_position = Math.max(0, m_duration != TIME_UNSET ? Math.min(positionMs, m_duration) : positionMs);
        m_clockStart = SystemClock.uptimeMillis();
        if (m_state == STATE_ENDED) {
            setState(STATE_READY);
        }
        // Reports the seek at once, where ExoPlayer reports it after its playback thread has
        // handled it.
        for (Player.EventListener listener : m_listeners) {
            listener.onSeekProcessed();
        }
        scheduleEnd();
    }

    public long getCurrentPosition() {
        long pos = m_position;
        if (advancing()) {
            pos += (long) ((SystemClock.uptimeMillis() - m_clockStart) * m_parameters.speed);
        }
        return m_duration != TIME_UNSET ? Math.min(pos, m_duration) : pos;
    }

    /**
     * Returns the playback position, not the further buffered point that ExoPlayer gives.
     */
    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    public long getDuration() {
        return m_duration;
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        if (advancing()) {
            m_position = getCurrentPosition();
            m_clockStart = SystemClock.uptimeMillis();
        }
        m_parameters = parameters == null ? new PlaybackParameters(1f, 1f) : parameters;
        for (Player.EventListener listener : m_listeners) {
            listener.onPlaybackParametersChanged(m_parameters);
        }
    }

    public void setVolume(float volume) {
        m_volume = volume;
    }

    /**
     * Only stores the surface, where ExoPlayer renders video to it; video listeners are never
     * called.
     */
    public void setVideoSurface(Surface surface) {
        m_surface = surface;
    }

    public void stop() {
        m_source = null;
        if (m_state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
        m_position = 0;
    }

    public void release() {
        m_handler.removeCallbacksAndMessages(null);
        m_listeners.clear();
        m_videoListeners.clear();
        m_source = null;
        m_state = STATE_IDLE;
    }
}
