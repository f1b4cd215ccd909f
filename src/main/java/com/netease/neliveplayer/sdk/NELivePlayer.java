/*
 * Defines the player API: listener interfaces, abstract playback methods, and a static factory
 * whose create() always returns the private StatePlayer. StatePlayer decodes and draws nothing. It
 * tracks the data source, a clock-derived position and a metadata-derived duration, and it raises
 * prepared, first-frame info and completion events through one main-looper Handler. The usual
 * order is setDataSource, which probes the duration, then prepareAsync, which posts the prepare
 * step, then start. Completion is driven by a delayed endCheck runnable that is re-armed whenever
 * the position or play state changes.
 */
package com.netease.neliveplayer.sdk;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live player SDK's player: it keeps the state the callers read (data source,
 * position, duration, listeners) and decodes and draws nothing.
 */
public abstract class NELivePlayer {

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(NELivePlayer player, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(NELivePlayer player);
    }

    public interface OnCurrentRealTimeListener {
        void onCurrentRealTime(long realTime);
    }

    public interface OnCurrentSyncTimestampListener {
        void onCurrentSyncTimestamp(long timestamp);
    }

    public interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(NELivePlayer player, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }

    public interface OnVideoParseErrorListener {
        void onVideoParseError(NELivePlayer player);
    }

    public interface OnDataUploadListener {
        boolean onDataUpload(String dataType, String data);
    }

    public interface OnLogListener {
    }

    public interface OnSupportDecodeListener {
        void onSupportDecode(boolean support);
    }

    /**
     * Private and shared by every player. addPreloadUrls appends to it, duplicates included, and
     * nothing in this class removes entries.
     */
    private static final List<String> sPreloadUrls = new ArrayList<>();

    /**
     * Callers only ever see the abstract type; the concrete object is always a StatePlayer.
     */
    public static NELivePlayer create() {
        return new StatePlayer();
    }

    /** Remembers the urls to preload; nothing is fetched. */
    public static void addPreloadUrls(ArrayList<String> urls) {
        // A null list is ignored; otherwise every entry is appended in order.
        if (urls != null) {
            sPreloadUrls.addAll(urls);
        }
    }

    public static String getVersion() {
        return "stand-in";
    }

    public abstract void setOnPreparedListener(OnPreparedListener listener);

    public abstract void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    public abstract void setOnInfoListener(OnInfoListener listener);

    public abstract void setOnCompletionListener(OnCompletionListener listener);

    public abstract void setOnErrorListener(OnErrorListener listener);

    public abstract void setHardwareDecoder(boolean hardware);

    public abstract void setDataSource(String path) throws IOException;

    public abstract String getDataSource();

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void seekTo(int ms);

    public abstract void setSurface(Surface surface);

    public abstract void setVolume(float volume);

    public abstract void reset();

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract boolean isPlaying();

    /**
     * The plain player: state only. It tells its listeners what a player tells: prepared after
     * prepareAsync, the first video frame (info 3) once it plays, and completion at the media's end.
     */
    private static class StatePlayer extends NELivePlayer {
        /**
         * Bound to the main looper, so the prepared, info and completion callbacks all run on the
         * main thread, whichever thread called prepareAsync or start.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private OnPreparedListener onPrepared;
        private OnInfoListener onInfo;
        private OnCompletionListener onCompletion;
        /**
         * Set only by the posted prepare step and cleared by reset; showFirstFrame and scheduleEnd
         * both require it.
         */
        private boolean prepared;
        /**
         * Makes the first-frame info fire at most once between resets.
         */
        private boolean rendered;
        private String dataSource;
        private boolean playing;
        /**
         * Milliseconds of media time as of the last pause or seek; while playing, the live
         * position is this plus the time elapsed since startedAt.
         */
        private long position;
        private long startedAt;
        /**
         * Milliseconds from the media metadata, or 0 when unknown; 0 disables the completion timer
         * in scheduleEnd.
         */
        private long duration;
        private float volume = 1f;

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            onPrepared = listener;
        }

        /**
         * The buffering and error listeners, decoder choice and surface are accepted and dropped,
         * so no event of those kinds is ever raised.
         */
        @Override
        public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        }

        @Override
        public void setOnInfoListener(OnInfoListener listener) {
            onInfo = listener;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            onCompletion = listener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
        }

        @Override
        public void setHardwareDecoder(boolean hardware) {
        }

        @Override
        public void setDataSource(String path) throws IOException {
            // A null path throws before any field changes, so the previous source and duration
            // remain.
            if (path == null) {
                throw new IOException("no data source");
            }
            dataSource = path;
            // The probe runs on the calling thread before this method returns.
            duration = probeDuration(path);
        }

        /** The length the media reports; 0 when it tells none (a live stream). */
        private static long probeDuration(String path) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A missing duration key gives 0; a non-numeric value makes parseLong throw
                // NumberFormatException, which the catch below turns into 0.
                return d == null ? 0 : Long.parseLong(d);
            } catch (RuntimeException e) {
                return 0;
            } finally {
                // The retriever is released on every path, and errors from release are swallowed
                // so the computed duration is still returned.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public String getDataSource() {
            return dataSource;
        }

        @Override
        public void prepareAsync() {
            // The source is captured at call time and compared when the posted step runs, so a
            // prepare made stale by a later setDataSource or reset is dropped. Example:
            // setDataSource(A), prepareAsync(), setDataSource(B) gives "A" versus "B", so
            // onPrepared never fires.
            final String source = dataSource;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A prepareAsync with no data source, or one followed by reset (dataSource
                    // becomes null), returns here without preparing.
                    if (source == null || !source.equals(dataSource)) {
                        return;
                    }
                    prepared = true;
                    if (onPrepared != null) {
                        onPrepared.onPrepared(StatePlayer.this);
                    }
                    // When start() came before preparation finished, this is where the first-frame
                    // info and the end timer actually begin.
                    showFirstFrame();
                    scheduleEnd();
                }
            });
        }

        private void showFirstFrame() {
            // The info (what 3, extra 0) needs preparation done and playback on, and fires once.
            // start() before prepare and prepare before start() both reach it, whichever comes
            // second.
            if (prepared && playing && !rendered) {
                rendered = true;
                if (onInfo != null) {
                    onInfo.onInfo(this, 3, 0);
                }
            }
        }

        /**
         * Either completes playback or re-arms itself. The else branch covers a handler that ran
         * early relative to the clock, and it posts nothing when playback has stopped.
         */
        private final Runnable endCheck = new Runnable() {
            @Override
            public void run() {
                if (playing && getCurrentPosition() >= duration) {
                    // The position is clamped to the duration and playing cleared, so
                    // getCurrentPosition afterwards returns exactly the duration rather than the
                    // overshoot.
                    position = duration;
                    playing = false;
                    if (onCompletion != null) {
                        onCompletion.onCompletion(StatePlayer.this);
                    }
                } else {
                    scheduleEnd();
                }
            }
        };

        private void scheduleEnd() {
            // Removing first keeps at most one endCheck pending, even after repeated start or
            // seekTo calls.
            handler.removeCallbacks(endCheck);
            if (prepared && playing && duration > 0) {
                // The delay is the remaining media time. Example: duration 10000 and position 9400
                // gives 600 ms; a position of 10200 gives -200, which max raises to 1 so the check
                // runs almost at once.
                handler.postDelayed(endCheck, Math.max(1, duration - getCurrentPosition()));
            }
        }

        @Override
        public void start() {
            // A repeated start() keeps the original startedAt, so elapsed time keeps accumulating
            // instead of restarting.
            if (!playing) {
                playing = true;
                startedAt = SystemClock.elapsedRealtime();
            }
            showFirstFrame();
            scheduleEnd();
        }

        @Override
        public void pause() {
            // The elapsed time is folded into position before playing is cleared. With the order
            // reversed, getCurrentPosition would return the stale position and the played time
            // would be lost.
            position = getCurrentPosition();
            playing = false;
            // Only the end check is cancelled; a pending prepare step still runs after pause().
            handler.removeCallbacks(endCheck);
        }

        @Override
        public void stop() {
            pause();
            playing = false;
            // A stop while preparing ends the preparation too: no prepared call comes after it.
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void seekTo(int ms) {
            // Resetting startedAt makes the clock count onward from ms while playing. Example:
            // seekTo(5000) and 300 ms of play report 5300. scheduleEnd then re-arms with the new
            // remaining time.
            position = ms;
            startedAt = SystemClock.elapsedRealtime();
            scheduleEnd();
        }

        @Override
        public void setSurface(Surface surface) {
        }

        @Override
        public void setVolume(float volume) {
            this.volume = volume;
        }

        @Override
        public void reset() {
            // Clearing dataSource also makes any queued prepare step discard itself. Duration,
            // listeners and volume are kept.
            playing = false;
            position = 0;
            dataSource = null;
            prepared = false;
            rendered = false;
            handler.removeCallbacks(endCheck);
        }

        @Override
        public void release() {
            // Does exactly what reset does, so the object can be given a new source afterwards.
            reset();
        }

        @Override
        public long getCurrentPosition() {
            // Example: position 2000 and startedAt 1500 ms ago give 3500. The value can pass the
            // duration until endCheck runs and clamps it.
            return playing ? position + SystemClock.elapsedRealtime() - startedAt : position;
        }

        @Override
        public long getDuration() {
            return duration;
        }

        @Override
        public int getVideoWidth() {
            // Nothing is decoded, so width and height are always 0.
            return 0;
        }

        @Override
        public int getVideoHeight() {
            return 0;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }
    }
}
