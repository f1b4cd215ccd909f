package com.netease.loginapi.util;

/**
 * Queue entry of the FIFO executor: runs the task, then lets the executor start the next one.
 */
class FifoTaskWrapper extends BackgroundTask.FifoExecutor.DelegatingRunnable {
    private final BackgroundTask.FifoExecutor executor;

    FifoTaskWrapper(BackgroundTask.FifoExecutor executor, Runnable delegate) {
        executor.super(delegate);
        this.executor = executor;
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
