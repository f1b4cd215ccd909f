package com.netease.loginapi.util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * The future of a {@link BackgroundTask}: when it ends without the worker having posted a result
 * (cancelled before it ran), it posts one so that onCancelled still runs.
 */
class FutureTaskImpl<Result> extends BackgroundTask.TaskFuture<Result> {
    private final BackgroundTask<?, ?, Result> task;

    FutureTaskImpl(BackgroundTask<?, ?, Result> task, BackgroundTask.TaskWorker<?, Result> worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            task.postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
            android.util.Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            task.postResultIfNotInvoked(null);
        }
    }
}
