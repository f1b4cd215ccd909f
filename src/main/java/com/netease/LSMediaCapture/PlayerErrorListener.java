/*
 * On a playback error, rewinds to the start if the player is still playing, and otherwise runs
 * prepare again to build a fresh player. Returning false tells MediaPlayer the error was not
 * handled, so it also calls the completion listener.
 */
package com.netease.LSMediaCapture;

import android.media.MediaPlayer;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayer owner;

    PlayerErrorListener(AudioPlayer audioPlayer) {
        this.owner = audioPlayer;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        AudioPlayer audioPlayer = owner;
        if (audioPlayer.player != null && audioPlayer.player.isPlaying()) {
            audioPlayer.player.seekTo(0);
            return false;
        } else {
            audioPlayer.prepare();
            return false;
        }
    }
}
