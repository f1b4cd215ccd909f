/*
 * Lazily creates one process-wide holder of a single-thread executor, so submitted tasks run one
 * at a time in submission order. The executor can be replaced through the setter.
 */
package com.netease.mint.platform.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpZipThreadPool {
    ExecutorService executor;


    private UpZipThreadPool() {
        executor = Executors.newSingleThreadExecutor();
    }

    public final static UpZipThreadPool getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ExecutorService getExecutorService() {
        return executor;
    }

    public void setExecutorService(ExecutorService executorService) {
        this.executor = executorService;
    }

    /**
     * This class loads, and so builds the instance, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final UpZipThreadPool INSTANCE = new UpZipThreadPool();
    }
}
