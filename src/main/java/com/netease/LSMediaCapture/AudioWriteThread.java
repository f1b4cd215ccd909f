package com.netease.LSMediaCapture;

import android.os.SystemClock;

/**
 * Calls writeAudioMp4 about every 10 ms until running is cleared. The flag is set while the thread runs, so
 * the stream release waits for it.
 */
final class AudioWriteThread extends Thread {
    private final AudioEncodeListener listener;
    volatile boolean running;

    AudioWriteThread(AudioEncodeListener listener) {
        super("lsAudioWriteThread");
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onAudioWriteFlagSet();
        }
        while (running) {
            if (listener != null) {
                listener.writeAudioMp4();
            }
            SystemClock.sleep(10);
        }
        if (listener != null) {
            listener.onAudioWriteFlagClear();
        }
    }
}
