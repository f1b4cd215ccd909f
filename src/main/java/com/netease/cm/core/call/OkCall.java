/*
 * Adapts one okhttp3.Call to the library's Call. obtainRawCall creates the raw call at most once,
 * under the object lock, and the executed flag turns any second execute or enqueue into
 * IllegalStateException. execute blocks the caller and parses the response, while enqueue hands
 * the raw call to OkHttp and routes the outcome to the callback. cancel may come before the raw
 * call exists; the volatile canceled flag then makes obtainRawCall cancel the new call as soon as
 * it is created.
 */
package com.netease.cm.core.call;

import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.FailureFactory;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Response;

/**
 * Call over one OkHttp call. Subclasses make the raw call and turn the response into a T: either by
 * overriding parseResponse whole, or convertResponse, which the default parseResponse uses.
 */
public abstract class OkCall<T> implements Call<T> {
    private okhttp3.Call rawCall;
    /**
     * Volatile so cancel() on one thread is seen by obtainRawCall and isCancelled on others
     * without taking the lock.
     */
    private volatile boolean canceled;
    /**
     * Guarded by the object lock in obtainRawCall.
     */
    private boolean executed;

    protected abstract okhttp3.Call createRawCall() throws IOException;

    protected T parseResponse(Response rawResponse) throws IOException {
        return convertResponse(rawResponse);
    }

    protected T convertResponse(Response rawResponse) throws IOException {
        // The exception is unchecked, so execute() lets it through as is, while enqueue's
        // onResponse catches it and reports it as a failure.
        throw new UnsupportedOperationException(getClass().getName() + " converts no response");
    }

    private synchronized okhttp3.Call obtainRawCall() throws IOException {
        // IllegalStateException is not an IOException, so in enqueue it is not caught and reaches
        // the caller.
        if (executed) {
            throw new IllegalStateException("Already executed.");
        }
        executed = true;
        rawCall = createRawCall();
        // Covers a cancel() that ran before the raw call existed.
        if (canceled) {
            rawCall.cancel();
        }
        return rawCall;
    }

    @Override
    public T execute() throws Failure {
        try {
            // IOExceptions from creating, running or parsing the call all become a Failure whose
            // message is the cause's toString().
            return parseResponse(obtainRawCall().execute());
        } catch (IOException e) {
            throw new Failure(e);
        }
    }

    @Override
    public void enqueue() {
        // A null callback drops both outcomes; every use of the callback below checks for null.
        enqueue(null);
    }

    @Override
    public void enqueue(final ICallback<T> callback) {
        okhttp3.Call call;
        try {
            call = obtainRawCall();
        } catch (IOException e) {
            if (callback != null) {
                callback.onFailure(new Failure(e));
            }
            return;
        }
        // Both callbacks run on an OkHttp dispatcher thread, not on the thread that called
        // enqueue.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(new Failure(e));
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                T result;
                try {
                    result = parseResponse(response);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(FailureFactory.createDecorFailure(e));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void cancel() {
        canceled = true;
        okhttp3.Call call;
        // Reads rawCall under the lock but cancels outside it, so a slow cancel does not block
        // obtainRawCall.
        synchronized (this) {
            call = rawCall;
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        // Also true when the raw call itself reports it was canceled, even though cancel() here
        // was never called.
        if (canceled) {
            return true;
        }
        synchronized (this) {
            return rawCall != null && rawCall.isCanceled();
        }
    }
}
