// Stand-in for the NetEase IM SDK (com.netease.nimlib): the pending result of an SDK call. The callback is
// called on the main thread, also when it is set after the result came.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class InvocationFuture<T> {

    private RequestCallback<T> callback;
    private boolean done;
    private int code;
    private T result;
    private Throwable exception;

    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (done) {
            deliver();
        }
    }

    public synchronized void success(T result) {
        finish(ResponseCode.RES_SUCCESS, result, null);
    }

    public synchronized void failed(int code) {
        finish(code, null, null);
    }

    public synchronized void exception(Throwable e) {
        finish(ResponseCode.RES_EXCEPTION, null, e);
    }

    private void finish(int code, T result, Throwable e) {
        if (done) {
            return;
        }
        this.done = true;
        this.code = code;
        this.result = result;
        this.exception = e;
        if (callback != null) {
            deliver();
        }
    }

    private void deliver() {
        final RequestCallback<T> cb = callback;
        final int c = code;
        final T r = result;
        final Throwable e = exception;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    cb.onException(e);
                } else if (c == ResponseCode.RES_SUCCESS) {
                    cb.onSuccess(r);
                } else {
                    cb.onFailed(c);
                }
            }
        });
    }
}
