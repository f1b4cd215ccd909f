/*
 * Turns a RequestData into one blocking OkHttp call and wraps the status code, body text and
 * headers in a GalaxyResponse. startRequest builds the request, picks the shared client or a copy
 * of it with the request's own timeout, executes the call, and logs one summary line whether the
 * call succeeds or throws. generateRequestBody picks raw data first, else form params, and gzips
 * either through a streaming wrapper when asked.
 */
package com.netease.galaxy.net;

import com.netease.cm.core.log.NTLog;
import com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * GalaxyOKhttpRequest
 */
class GalaxyRequest implements IRequest {
    private static final String TAG = "GalaxyVolleyRequest";

    private static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    private RequestData requestData;

    GalaxyRequest(RequestData requestData) {
        this.requestData = requestData;
    }

    @Override
    public GalaxyResponse startRequest() throws Throwable {
        // With no request data nothing is sent and callers get null rather than an exception.
        if (null == requestData) {
            return null;
        }

        // OkHttp rejects a GET with a body and a POST without one, so a POST with neither data nor
        // params throws here, before the try, and is not logged.
        Request.Builder requestBuilder = new Request.Builder()
                .url(requestData.getUrl())
                .method(requestData.isGet() ? "GET" : "POST", generateRequestBody());

        // Content-Encoding tells the server the body is gzip; chunked matches the wrapper's
        // unknown length.
        if (requestData.isDoGzip()) {
            requestBuilder.header("Content-Encoding", "gzip");
            requestBuilder.addHeader("Transfer-Encoding", "chunked");
        }

        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("Response url:").append(requestData.getUrl());

        try {
            OkHttpClient client;

            // A positive timeout gets a copy via newBuilder that shares the singleton's connection
            // pool; zero or less keeps the 15-second default. E.g. 5000 gives 5-second limits.
            if (requestData.getTimeout() > 0) {
                OkHttpClient.Builder okhttpBuilder = GalaxyOkHttp.getClient()
                        .newBuilder()
                        .connectTimeout(requestData.getTimeout(), TimeUnit.MILLISECONDS)
                        .writeTimeout(requestData.getTimeout(), TimeUnit.MILLISECONDS)
                        .readTimeout(requestData.getTimeout(), TimeUnit.MILLISECONDS);

                if (!(okhttpBuilder instanceof OkHttpClient.Builder)) {
                    client = okhttpBuilder.build();
                } else {
                    client = com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation
                            .build(okhttpBuilder);
                }
            } else {
                client = GalaxyOkHttp.getClient();
            }

            Request request = requestBuilder.build();
            Call call;

            if (!(client instanceof OkHttpClient)){
                call = client.newCall(request);
            }else {
                call = com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation
                        .newCall(client, request);
            }

            Response response = call.execute();
            // string() reads the whole body into memory and closes it.
            String responseStr = response.body().string();
            sBuilder.append(" ; StatusCode:")
                    .append(response.code())
                    .append("\n")
                    .append(response.headers())
                    .append(responseStr);

            // A repeated header name keeps only its last value; with two Set-Cookie lines only the
            // second survives.
            Map<String, String> map = new HashMap<>();
            if (null != response) {
                Headers headers = response.headers();
                if (null != headers) {
                    int len = headers.size();
                    for (int i = 0; i < len; i++) {
                        map.put(headers.name(i), headers.value(i));
                    }
                }
            }

            return new GalaxyResponse(response.code(), responseStr, map);
        } catch (Throwable exception) {
            sBuilder.append("\nException:" + exception);
            throw exception;
        } finally {
            NTLog.i(TAG, sBuilder.toString());
        }
    }

    /**
     * Returns null when there is no data and no non-empty params, which only a GET accepts.
     */
    private RequestBody generateRequestBody() {
        RequestBody body = null;
        if (null != requestData) {
            if (null != requestData.getData()) {
                // Raw data wins over params and is labelled form-urlencoded whatever it holds.
                body = RequestBody.create(formMediaType, requestData.getData());
            } else if (null != requestData.getParams() && requestData.getParams().size() > 0) {
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                Iterator<Map.Entry<String, String>> iterator = requestData.getParams().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    if (null != entry) {
                        formBodyBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
                body = formBodyBuilder.build();
            }

            if (null != body) {
                if (requestData.isDoGzip()) {
                    body = gzip(body);
                }
            }
        }

        return body;
    }

    /**
     * 把正常的的换成gzip压缩过的
     */
    private RequestBody gzip(final RequestBody body) {
        if (body == null) {
            return null;
        }

        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // The compressed size is unknown until written, so -1 lets OkHttp stream it.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing writes the gzip trailer and flushes; without it the body would be
                // truncated.
                gzipSink.close();
            }
        };
    }
}
