/*
 * Logs each request line before it is sent. After the response arrives, it logs the response code,
 * the elapsed wall-clock milliseconds and, for text-like bodies, up to 64 KiB of the content.
 */
package com.netease.mint.platform.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 打印请求地址、响应码和文本响应内容（不消费响应体）
 */
public class LoggerInterceptor implements Interceptor {

    private static final long MAX_LOG_BODY = 64 * 1024;

    private final String tag;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, "--> " + request.method() + " " + request.url());
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        long spend = System.currentTimeMillis() - start;
        // A body that is missing or not text-like is logged as an empty string.
        String body = "";
        ResponseBody responseBody = response.body();
        if (responseBody != null && isText(responseBody.contentType())) {
            // peekBody copies at most MAX_LOG_BODY bytes into a separate body, so the caller can
            // still read the original response in full.
            body = response.peekBody(MAX_LOG_BODY).string();
        }
        Log.d(tag, "<-- " + response.code() + " " + request.url() + " (" + spend + "ms) " + body);
        return response;
    }

    private boolean isText(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        if ("text".equals(mediaType.type())) {
            return true;
        }
        String subtype = mediaType.subtype();
        // Subtypes are matched by substring, so application/json and application/vnd.api+json both
        // count as text.
        return subtype != null && (subtype.contains("json") || subtype.contains("xml") || subtype.contains("html"));
    }
}
