package com.netease.loginapi.util;

/**
 * Queue entry of the serial executor: runs the task, then lets the executor start the next one.
 */
class SerialTaskWrapper implements Runnable {
    private final BackgroundTask.SerialExecutor executor;
    private final Runnable delegate;

    SerialTaskWrapper(BackgroundTask.SerialExecutor executor, Runnable delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public void run() {
        try {
            delegate.run();
        } finally {
            executor.scheduleNext();
        }
    }
}
