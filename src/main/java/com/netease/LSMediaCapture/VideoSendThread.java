package com.netease.LSMediaCapture;

import android.os.SystemClock;

/**
 * Calls sendVideoPacket about every 10 ms until running is cleared. The flag is set while the thread runs, so
 * the stream release waits for it.
 */
final class VideoSendThread extends Thread {
    private final VideoEncodeListener listener;
    volatile boolean running;

    VideoSendThread(VideoEncodeListener listener) {
        super("lsVideoSendThread");
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onVideoSendFlagSet();
        }
        while (running) {
            if (listener != null) {
                listener.sendVideoPacket();
            }
            SystemClock.sleep(10);
        }
        if (listener != null) {
            listener.onVideoSendFlagClear();
        }
    }
}
