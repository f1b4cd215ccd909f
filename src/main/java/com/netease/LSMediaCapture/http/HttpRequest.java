/*
 * Value holder for one HTTP call read by HttpTask; method, URL, body and callback are fixed at
 * construction, while headers stays mutable for callers to fill before the task runs.
 */
package com.netease.LSMediaCapture.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次 HTTP 请求(方法、地址、正文、头), 由 HttpTask 在后台线程执行.
 */
public class HttpRequest {

    public interface HttpCallback {
        void onSuccess(String content);

        void onError(String msg);
    }

    final String method;
    final String url;
    final String body;
    final HttpCallback callback;
    public final Map<String, String> headers = new HashMap<>();

    public HttpRequest(String method, String url, String body, HttpCallback callback) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.callback = callback;
    }
}
