/*
 * Starts playback once asynchronous preparation finishes, through the owner's current player field
 * rather than the callback argument.
 */
package com.netease.LSMediaCapture;

import android.media.MediaPlayer;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayer owner;

    PlayerPreparedListener(AudioPlayer audioPlayer) {
        this.owner = audioPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        owner.player.start();
    }
}
