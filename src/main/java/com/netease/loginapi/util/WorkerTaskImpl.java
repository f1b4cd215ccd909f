package com.netease.loginapi.util;

import android.os.Process;

/**
 * The callable a {@link BackgroundTask} runs on a pool thread: doInBackground, then the result is
 * posted to the main thread.
 */
class WorkerTaskImpl<Params, Result> extends BackgroundTask.TaskWorker<Params, Result> {
    private final BackgroundTask<Params, ?, Result> task;

    WorkerTaskImpl(BackgroundTask<Params, ?, Result> task) {
        this.task = task;
    }

    @Override
    public Result call() throws Exception {
        task.mTaskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return task.postResult(task.doInBackground(params));
    }
}
