package com.netease.LSMediaCapture;

import android.os.SystemClock;

/**
 * Calls writeVideoMp4 about every 10 ms until running is cleared. The flag is set while the thread runs, so
 * the stream release waits for it.
 */
final class VideoWriteThread extends Thread {
    private final VideoEncodeListener listener;
    volatile boolean running;

    VideoWriteThread(VideoEncodeListener listener) {
        super("lsVideoWriteThread");
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onVideoWriteFlagSet();
        }
        while (running) {
            if (listener != null) {
                listener.writeVideoMp4();
            }
            SystemClock.sleep(10);
        }
        if (listener != null) {
            listener.onVideoWriteFlagClear();
        }
    }
}
