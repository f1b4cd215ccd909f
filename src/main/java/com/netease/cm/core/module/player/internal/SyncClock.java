/*
 * Repeats a callback on the main thread. start posts a runnable that calls onSync and reposts
 * itself every 1000 ms, and stop removes every pending post from the handler. Calling start twice
 * without stop leaves two chains running.
 */
package com.netease.cm.core.module.player.internal;

import android.os.Handler;
import android.os.Looper;

public class SyncClock {

    private static final int ELAPSE_TIME_MS = 1000;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            callback.onSync();
            handler.postDelayed(runnable, ELAPSE_TIME_MS);
        }
    };
    private Callback callback;

    public SyncClock(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        handler.post(runnable);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public interface Callback {
        void onSync();
    }

}
