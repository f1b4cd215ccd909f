package com.netease.cm.core.module.http;

import com.netease.cm.core.call.Call;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs http requests: raw, converted to a class, or through a service interface.
 */
public interface HttpWorker {

    /** Requests whose answers are converted to service. */
    <T> OptionHolder<T> expect(Class<T> service);

    Call<Response> call(Request request);

    /** An implementation of a service interface whose methods describe requests. */
    <T> T service(Class<T> service);

    /** Cancels the queued and running requests tagged tag. */
    void cancel(Object tag);
}
