/*
 * Stand-in for the SDK's microphone recorder (a device). With internal capture it records nothing:
 * it reports capture started and stopped and waits in between. PCM that the app sends itself
 * (sendPCMData) goes on to the native encoder unless paused.
 */
package com.netease.LSMediaCapture;

import android.os.SystemClock;

final class AudioRecorder extends Thread {

    AudioCallbackListener listener;
    private lsAudioCaptureCallback audioCallback;
    private volatile boolean running;
    volatile boolean paused;
    boolean useInternalCapture = true;
    volatile boolean initialized;
    int frameCount;
    int bitrate;
    int sampleRate;
    int channelConfig;
    int audioFormat;
    int audioSource;
    int encodeMode;

    AudioRecorder(AudioCallbackListener listener) {
        super("lsAudioRecorder");
        this.listener = listener;
    }

    void setAudioCallback(lsAudioCaptureCallback callback) {
        this.audioCallback = callback;
    }

    void setRunning(boolean running) {
        this.running = running;
    }

    void notifyError(int errorCode) {
        if (listener != null) {
            listener.onAudioError(errorCode);
        }
    }

    void sendPCMData(byte[] data, int length) {
        if (!paused) {
            lsMediaNative.AudioCapture(data, length);
        }
    }

    @Override
    public void run() {
        initialized = true;
        if (useInternalCapture && listener != null) {
            listener.onAudioCaptureStarted();
        }
        while (running) {
            SystemClock.sleep(20);
        }
        initialized = false;
        if (useInternalCapture && listener != null) {
            listener.onAudioCaptureStopped();
        }
    }
}
