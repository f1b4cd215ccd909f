/*
 * Delivers a single continuous ping result to its listener as a Runnable, calling onResult with
 * the stored string when run.
 */
package com.netease.LSMediaCapture.serverCmd;

final class ResultDispatcher implements Runnable {

    final ContinuousPingTask owner;
    final ContinuousPingTask.ContinuousPingListener callback;
    final String result;

    ResultDispatcher(
            ContinuousPingTask owner,
            ContinuousPingTask.ContinuousPingListener callback,
            String result) {
        this.owner = owner;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        this.callback.onResult(this.result);
    }
}
