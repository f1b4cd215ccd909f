/*
 * Plays one audio file through an Android MediaPlayer on the music stream. prepare builds the
 * player and starts asynchronous preparation. The three listener classes then start playback, pass
 * completion on to listener, and recover from errors.
 */
package com.netease.LSMediaCapture;

import android.media.AudioManager;
import android.media.MediaPlayer;

public final class AudioPlayer {
    String sourcePath;
    private boolean looping;
    MediaPlayer player;
    PlaybackListener listener;

    public AudioPlayer(String path, boolean loop) {
        this.sourcePath = path;
        this.looping = loop;
    }

    /**
     * Each call replaces player with a new instance. True means only that preparation began; false
     * means the path is null or setup threw.
     */
    public final boolean prepare() {
        if (sourcePath == null) return false;
        
        player = new MediaPlayer();
        try {
            player.setDataSource(sourcePath);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepareAsync();
            player.setOnPreparedListener(new PlayerPreparedListener(this));
            player.setLooping(looping);
            player.setOnCompletionListener(new PlayerCompletionListener(this));
            player.setOnErrorListener(new PlayerErrorListener(this));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface PlaybackListener {
        void onFinished();
    }
}
