package com.netease.LSMediaCapture;

import android.os.SystemClock;

/**
 * Calls sendAudioPacket about every 10 ms until running is cleared. The flag is set while the thread runs, so
 * the stream release waits for it.
 */
final class AudioSendThread extends Thread {
    private final AudioEncodeListener listener;
    volatile boolean running;

    AudioSendThread(AudioEncodeListener listener) {
        super("lsAudioSendThread");
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onAudioSendFlagSet();
        }
        while (running) {
            if (listener != null) {
                listener.sendAudioPacket();
            }
            SystemClock.sleep(10);
        }
        if (listener != null) {
            listener.onAudioSendFlagClear();
        }
    }
}
