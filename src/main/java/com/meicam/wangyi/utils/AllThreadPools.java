package com.meicam.wangyi.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the studio: one single thread, so draft writes run one after another, and
 * a small fixed pool for preloading.
 */
public class AllThreadPools {
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();
    private static final ExecutorService FIXED = Executors.newFixedThreadPool(3);

    public static void singleThread(Runnable runnable) {
        SINGLE.execute(runnable);
    }

    public static void fixedThread(Runnable runnable) {
        FIXED.execute(runnable);
    }
}
