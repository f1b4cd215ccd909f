/*
 * Passes MediaPlayer completion on to the owning AudioPlayer's listener, and does nothing when no
 * listener is set.
 */
package com.netease.LSMediaCapture;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer owner;

    PlayerCompletionListener(AudioPlayer audioPlayer) {
        this.owner = audioPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (owner.listener != null) owner.listener.onFinished();
    }
}
