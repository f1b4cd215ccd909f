/*
 * Reports the end of mixed-audio playback by posting message code 44 through MediaCaptureImpl's
 * static sendMessage.
 */
package com.netease.LSMediaCapture;

final class MixAudioFinishedHandler implements AudioPlayer.PlaybackListener {
    final MediaCaptureImpl owner;

    MixAudioFinishedHandler(MediaCaptureImpl mediaCaptureImpl) {
        this.owner = mediaCaptureImpl;
    }

    @Override // com.netease.LSMediaCapture.AudioPlayer.PlaybackListener
    public final void onFinished() {
        MediaCaptureImpl.sendMessage(44, "Mix Audio Finished");
    }
}
