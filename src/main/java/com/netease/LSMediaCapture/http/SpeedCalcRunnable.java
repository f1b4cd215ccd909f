/*
 * Body of one speed-test run: it builds the task list, measures each task through the thread's
 * calculator, processes the results and reports them through the current callback.
 */
package com.netease.LSMediaCapture.http;

import com.netease.LSMediaCapture.lsLogUtil;

final class SpeedCalcRunnable implements Runnable {
    private final SpeedCalcThread thread;
    final String url;

    SpeedCalcRunnable(final SpeedCalcThread thread, final String url) {
        this.thread = thread;
        this.url = url;
    }

    /**
     * Without a taskProvider, the run uses whatever task list is already on the thread.
     */
    @Override
    public final void run() {
        lsLogUtil.instance().i("SpeedCalcThread", "SpeedCalcThread IN");
        this.thread.running = true;

        if (this.thread.taskProvider != null) {
            this.thread.taskProvider.prepare(this.url);
            this.thread.tasks = this.thread.taskProvider.getTasks();
        }

        int procResult = 0;
        boolean exeAll = true;

        // A nonzero result code stops the loop and marks the run failed. If there is no
        // calculator, every task is skipped and the run still counts as complete.
        for (int i = 0; i < this.thread.tasks.size() && this.thread.running; ++i) {
            if (this.thread.calculator != null) {
                this.thread.calculator.calculate(this.thread.tasks.get(i));
                procResult = this.thread.calculator.getResultCode();
                if (procResult == 0) {
                    continue;
                }
                else {
                    exeAll = false;
                    break;
                }
            }
        }

        boolean success = true;
        if (exeAll) {
            success = thread.processResults() == 0;
        }

        synchronized (this.thread.lock) {
            // Clearing running while tasks run ends the loop early and also suppresses the
            // callback.
            if (this.thread.running && this.thread.resultCallback != null) {
                if (exeAll && success) {
                    this.thread.resultCallback.onSpeedCalcResult(this.thread.results);
                } else {
                    // calculation failed
                    this.thread.resultCallback.onSpeedCalcResult(null);
                }
            }
        }

        // tasks is cleared here, so the next run has to rebuild it.
        this.thread.tasks = null;
        this.thread.running = false;

        lsLogUtil.instance().i("SpeedCalcThread", "SpeedCalcThread OUT");
    }
}
