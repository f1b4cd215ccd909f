/*
 * A process-wide singleton that supplies the executor on which call results are delivered.
 */
package com.netease.cm.core.module.http.weaver;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The Android platform: results are delivered on the main thread.
 */
public class Platform {
    private static final Platform PLATFORM = new Platform();

    /**
     * Each execute posts the runnable to a Handler on the main Looper. It therefore runs later on
     * the main thread, never inline.
     */
    private final Executor mainExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            handler.post(r);
        }
    };

    public static Platform get() {
        return PLATFORM;
    }

    public Executor defaultCallbackExecutor() {
        return mainExecutor;
    }
}
