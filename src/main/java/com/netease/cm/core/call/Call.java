package com.netease.cm.core.call;

import com.netease.cm.core.failure.Failure;

/**
 * One request that gives a T. A call runs once; copy() gives a fresh one for the same request.
 */
public interface Call<T> {

    /** Runs on the calling thread. */
    T execute() throws Failure;

    /** Runs in the background and drops the result. */
    void enqueue();

    /** Runs in the background; the result goes to callback. */
    void enqueue(ICallback<T> callback);

    void cancel();

    boolean isCancelled();

    Call<T> copy();
}
