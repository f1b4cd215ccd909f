/*
 * Wraps one lazily created ExoPlayer that loops a trimmed section of a MusicInfo. setSelectedMusic
 * stops any current playback, prepares a new media source and seeks to the trim-in. startPlay sets
 * play-when-ready and starts mPositionTask, a main-handler loop that reports the position on every
 * tick and seeks back to the trim-in once it passes the trim-out or playback ends. stopPlay, pause
 * and destroy each cancel that loop first; destroy also releases the player, and a later
 * setSelectedMusic creates a new one.
 */
package com.meicam.wangyi.music;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.meicam.wangyi.utils.MusicInfo;

import java.io.File;

/**
 * Preview of the chosen music: plays it from its trim-in to its trim-out (milliseconds) again and
 * again, reporting the position every 100 ms. With auto play, choosing music starts it at once.
 */
public class MusicPlayer {
    /**
     * Milliseconds between position ticks.
     */
    private static final int POSITION_INTERVAL = 100;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SimpleExoPlayer mPlayer;
    private MusicInfo mCurrentMusic;
    private OnPlayListener mListener;
    private boolean mAutoPlay = true;

    public interface OnPlayListener {
        void onMusicPlay();

        void onMusicStop();

        void onGetCurrentPos(int curPos);
    }

    public MusicPlayer(Context context) {
        // An activity may create its player before it is attached, so its context is kept as it is.
        mContext = context;
    }

    public void setPlayListener(OnPlayListener listener) {
        mListener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setSelectedMusic(MusicInfo musicInfo) {
        // Stopping first halts the old music's loop. When a player exists, the listener also hears
        // onMusicStop, and the rewind uses the previous music's trim-in.
        stopPlay();
        // Stored even when null, so a null argument clears the choice and isPlaying then returns
        // false.
        mCurrentMusic = musicInfo;
        if (musicInfo == null) {
            return;
        }
        // A remote URL is preferred over the local path; with neither, the method returns without
        // preparing a source.
        String url = musicInfo.getFileUrl();
        if (url == null || url.isEmpty()) {
            url = musicInfo.getFilePath();
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        // A leading slash marks a file path, which is turned into a file Uri; anything else, e.g.
        // an http address, is parsed as given.
        Uri uri = url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
        if (mPlayer == null) {
            // Created once and reused for each new source; only destroy releases it.
            mPlayer = ExoPlayerFactory.newSimpleInstance(mContext, new DefaultTrackSelector());
        }
        MediaSource source = new ExtractorMediaSource(uri,
                new DefaultDataSourceFactory(mContext, "MusicPlayer", new DefaultBandwidthMeter()),
                new DefaultExtractorsFactory(), null, null);
        mPlayer.prepare(source);
        // Positions are in milliseconds, e.g. a trimIn of 15000 starts 15 s into the track.
        mPlayer.seekTo(musicInfo.getTrimIn());
        if (mAutoPlay) {
            startPlay();
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mCurrentMusic != null && mPlayer.getPlayWhenReady();
    }

    public void startPlay() {
        if (mPlayer == null || mCurrentMusic == null) {
            return;
        }
        mPlayer.setPlayWhenReady(true);
        // Removed before posting, so repeated startPlay calls keep a single tick loop instead of
        // stacking several.
        mHandler.removeCallbacks(mPositionTask);
        mHandler.postDelayed(mPositionTask, POSITION_INTERVAL);
        if (mListener != null) {
            mListener.onMusicPlay();
        }
    }

    /** Stops and goes back to the trim-in point. */
    public void stopPlay() {
        mHandler.removeCallbacks(mPositionTask);
        if (mPlayer == null) {
            return;
        }
        mPlayer.setPlayWhenReady(false);
        if (mCurrentMusic != null) {
            mPlayer.seekTo(mCurrentMusic.getTrimIn());
        }
        if (mListener != null) {
            mListener.onMusicStop();
        }
    }

    /** Stops where it is; restart() goes on from there. */
    public void pause() {
        mHandler.removeCallbacks(mPositionTask);
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
        }
        if (mListener != null) {
            mListener.onMusicStop();
        }
    }

    public void restart() {
        startPlay();
    }

    /**
     * Not limited to the trim range, but when the trim-out lies after the trim-in, a position past
     * it is pulled back to the trim-in on the next tick.
     */
    public void seekTo(int position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }

    public void destroy() {
        mHandler.removeCallbacks(mPositionTask);
        if (mPlayer != null) {
            mPlayer.release();
            // Nulled so a later setSelectedMusic builds a fresh player instead of touching the
            // released one.
            mPlayer = null;
        }
        mCurrentMusic = null;
        // The listener is dropped too, so a caller that reuses this object must set it again.
        mListener = null;
    }

    private final Runnable mPositionTask = new Runnable() {
        @Override
        public void run() {
            // Returning without re-posting ends the loop once the music is paused, stopped or
            // cleared.
            if (mPlayer == null || mCurrentMusic == null || !mPlayer.getPlayWhenReady()) {
                return;
            }
            long position = mPlayer.getCurrentPosition();
            long trimOut = mCurrentMusic.getTrimOut();
            // Wraps at the trim-out, or when the playback state is 4. A trim-out not after the
            // trim-in means there is no end point; e.g. trimIn 5000 with trimOut 0 plays to the
            // file's end.
            if ((trimOut > mCurrentMusic.getTrimIn() && position >= trimOut) || mPlayer.getPlaybackState() == 4) {
                position = mCurrentMusic.getTrimIn();
                mPlayer.seekTo(position);
            }
            if (mListener != null) {
                // After a wrap, the trim-in is reported rather than the old position, so the
                // listener's mark jumps back with the sound.
                mListener.onGetCurrentPos((int) position);
            }
            mHandler.postDelayed(this, POSITION_INTERVAL);
        }
    };
}
