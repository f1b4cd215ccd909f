/*
 * Wraps another Call so that asynchronous results are delivered through a given Executor.
 * Synchronous execution, cancellation and the cancelled flag pass straight to the wrapped call. On
 * delivery, a success that arrives after cancellation, or a failure carrying one specific cancel
 * message, is turned into a cancelled failure.
 */
package com.netease.cm.core.call;

import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.FailureFactory;

import java.util.concurrent.Executor;

public final class ExecutorCallbackCall<T> implements Call<T> {

    final Executor executor;
    final Call<T> delegate;

    public ExecutorCallbackCall(Executor callbackExecutor, Call<T> delegate) {
        this.executor = callbackExecutor;
        this.delegate = delegate;
    }


    @Override
    public T execute() throws Failure {
        return delegate.execute();
    }

    @Override
    public void enqueue() {
        // With no callback the wrapped call still runs, and its outcome is dropped on the
        // executor.
        this.enqueue(null);

    }

    @Override
    public void enqueue(final ICallback<T> callback) {
        delegate.enqueue(new ICallback<T>() {
            @Override
            public void onSuccess(final T result) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // Checked on the executor, so a cancel that lands between completion
                            // and delivery still yields a cancelled failure instead of the result.
                            if (delegate.isCancelled()) {
                                callback.onFailure(FailureFactory.createCancelledFailure());
                            } else {
                                callback.onSuccess(result);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(final Failure failure) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // Only an exact match of the whole message counts as a cancel. Any
                            // other failure is passed through unchanged.
                            boolean isCanceled = "java.io.IOException: Canceled".equals(failure.getMessage());
                            if (isCanceled) {
                                callback.onFailure(FailureFactory.createCancelledFailure());
                            } else {
                                callback.onFailure(failure);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public Call<T> copy() {
        // The copy keeps the same executor but wraps a fresh copy of the delegate, so the two
        // calls run independently.
        return new ExecutorCallbackCall<>(executor, delegate.copy());
    }
}
