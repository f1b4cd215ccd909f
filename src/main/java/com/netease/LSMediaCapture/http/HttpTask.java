/*
 * Runs one HttpRequest synchronously on whatever thread calls run, reporting through the request's
 * callback when one is set. It opens the connection, writes the optional body, then reads the
 * whole response into memory as UTF-8 text for onSuccess. Any exception along the way becomes an
 * onError message, and the connection is disconnected in every case.
 */
package com.netease.LSMediaCapture.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 执行 HttpRequest: 200 时把响应正文交给 onSuccess, 其它状态码或异常交给 onError.
 */
public class HttpTask implements Runnable {

    private final HttpRequest request;

    public HttpTask(HttpRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(request.method);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Set before the caller's headers, so a Content-Type entry in headers replaces this
            // default.
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // GET never carries a body, even when one is set; a null body sends nothing for any
            // method.
            if (request.body != null && !"GET".equals(request.method)) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Only exactly 200 counts as success; a 201 or 204 reply is reported as "http code
            // 201" and the like through onError.
            if (code != 200) {
                if (request.callback != null) {
                    request.callback.onError("http code " + code);
                }
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                content.write(buffer, 0, n);
            }
            in.close();
            if (request.callback != null) {
                // An exception thrown inside onSuccess lands in the catch below and is reported
                // again through onError.
                request.callback.onSuccess(content.toString("UTF-8"));
            }
        } catch (Exception e) {
            if (request.callback != null) {
                request.callback.onError(e.toString());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
