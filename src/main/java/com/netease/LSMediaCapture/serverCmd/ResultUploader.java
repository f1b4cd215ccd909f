/*
 * Wraps the push URL, session id, device id and result array into one JSON object and posts it to
 * the configured command-result address. Only the response code is logged and the reply body is
 * not read; any failure is logged instead of thrown, so callers never learn whether the upload
 * worked.
 */
package com.netease.LSMediaCapture.serverCmd;

import com.netease.LSMediaCapture.http.ServerAddressConfig;
import com.netease.LSMediaCapture.lsLogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把命令执行结果 POST 到服务器.
 */
final class ResultUploader {

    static void upload(String pushUrl, String sessionId, String deviceId, JSONArray results) {
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("push_url", pushUrl);
            body.put("session_id", sessionId);
            body.put("device_id", deviceId);
            body.put("results", results);
            connection = (HttpURLConnection) new URL(ServerAddressConfig.serverCmdResultUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Asking for the response code is what waits for the server's answer to the POST,
            // bounded by the 10-second read timeout.
            lsLogUtil.instance().i("CmdManager", "upload cmd result code: " + connection.getResponseCode());
        } catch (Exception e) {
            lsLogUtil.instance().e("CmdManager", "upload cmd result error", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
