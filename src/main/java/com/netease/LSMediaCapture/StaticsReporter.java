/*
 * Builds JSON statistics reports and posts them over HTTP. fillCommonFields adds the device, SDK,
 * stream and session fields that both reports share. reportInitResult adds the init outcome and
 * sends it from a new thread. reportSpeedResults adds one entry per speed test and posts on the
 * caller's thread. sendLog wraps each stats post in the CaptureStateListener set and clear hooks,
 * and post returns the response body only on HTTP 200. Errors while building a report are logged;
 * errors while sending yield null.
 */
package com.netease.LSMediaCapture;

import android.os.Build;

import com.netease.LSMediaCapture.Proxy.GslbOutParam;
import com.netease.LSMediaCapture.http.ServerAddressConfig;
import com.netease.LSMediaCapture.http.SpeedCalcThread;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 推流统计上报: 初始化结果、每分钟的统计窗口和测速结果, 以 JSON POST 到统计服务器.
 */
public class StaticsReporter {

    /**
     * Notified before and after each sendLog call; may be null.
     */
    CaptureStateListener callback;
    String pushUrl;
    GslbOutParam.SourceType sourceType;
    boolean qosOn;
    String sessionId;
    String deviceId;
    boolean verboseLog;
    boolean filterEnabled;
    /** 上报间隔(秒), 服务器可在应答中改变 */
    int interval = 60;
    int serverInterval = 60;
    /**
     * Added to reports only when it is non-null.
     */
    public String serverIp;

    private String sdkVersion;
    private String url;
    private String operators;
    private String networkType;

    public StaticsReporter() {
    }

    /**
     * Package-only entry that forwards to setReportInfo. It must run before any report, or the SDK
     * version, URL and network fields are missing.
     */
    final void init(String sdkVersion, String url, String operators, String deviceId, String networkType,
                    String sessionId, boolean filterEnabled) {
        setReportInfo(sdkVersion, url, operators, deviceId, networkType, sessionId, filterEnabled);
    }

    public void setReportInfo(String sdkVersion, String url, String operators, String deviceId, String networkType,
                              String sessionId, boolean filterEnabled) {
        this.sdkVersion = sdkVersion;
        this.url = url;
        this.operators = operators;
        this.deviceId = deviceId;
        this.networkType = networkType;
        this.sessionId = sessionId;
        this.filterEnabled = filterEnabled;
    }

    final void fillCommonFields(JSONObject json) throws Exception {
        // A null value, such as an unset url or deviceId, drops that key from the JSON, because
        // putting null removes the mapping.
        json.put("sdk_version", sdkVersion);
        json.put("platform", "android");
        json.put("os_version", Build.VERSION.RELEASE);
        json.put("model", Build.MODEL);
        json.put("url", url);
        json.put("push_url", pushUrl);
        // A missing source type is sent as an empty string rather than dropped.
        json.put("source_type", sourceType == null ? "" : sourceType.toString());
        json.put("qos", qosOn);
        json.put("isp", operators);
        json.put("network", networkType);
        json.put("device_id", deviceId);
        json.put("session_id", sessionId);
        if (serverIp != null) {
            json.put("server_ip", serverIp);
        }
    }

    /**
     * Comma-joins with no trailing separator; e.g. {1, 2, 3} gives "1,2,3", and null or empty
     * input gives an empty string.
     */
    static String joinInts(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; values != null && i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    static String joinLongs(long[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; values != null && i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /**
     * Joins with semicolons and turns null entries into empty ones; e.g. {"a", null, "b"} gives
     * "a;;b".
     */
    static String joinStrings(String[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; values != null && i < values.length; i++) {
            if (i > 0) {
                sb.append(';');
            }
            sb.append(values[i] == null ? "" : values[i]);
        }
        return sb.toString();
    }

    /**
     * Reports the send outcome as a finished or error message through
     * MediaCaptureImpl.sendMessage.
     */
    final void onSendResult(boolean success) {
        if (success) {
            MediaCaptureImpl.sendMessage(22, "Send Statics Log Finished");
        } else {
            MediaCaptureImpl.sendMessage(23, "Send Statics Log Error");
        }
    }

    /**
     * 初始化结果在后台线程上报, 不阻塞推流初始化.
     */
    final void reportInitResult(final boolean success, long beginTime, double lat, double lng, long gslbCostMs,
                                JSONObject extraInfo) {
        try {
            final JSONObject json = new JSONObject();
            fillCommonFields(json);
            // The init_result field holds 0 for success and 1 for failure.
            json.put("init_result", success ? 0 : 1);
            // Elapsed milliseconds since beginTime, measured while the report is built rather than
            // when it is sent.
            json.put("init_time", System.currentTimeMillis() - beginTime);
            json.put("lat", lat);
            json.put("lng", lng);
            json.put("gslb_time", gslbCostMs);
            if (extraInfo != null) {
                json.put("extra", extraInfo);
            }
            // The JSON is built on the caller's thread and only the HTTP post runs on the new
            // thread, so a slow server does not delay the caller.
            new Thread("lsStaticsInitThread") {
                @Override
                public void run() {
                    // Any non-null body counts as success, including an empty one.
                    onSendResult(sendLog(json.toString()) != null);
                }
            }.start();
        } catch (Exception e) {
            lsLogUtil.instance().e("lsStaticsLog", "report init result failed", e);
        }
    }

    public void reportSpeedResults(List<SpeedCalcThread.SpeedCalcResult> results) {
        try {
            JSONObject json = new JSONObject();
            fillCommonFields(json);
            JSONArray array = new JSONArray();
            // A null results list sends an empty results array.
            for (int i = 0; results != null && i < results.size(); i++) {
                SpeedCalcThread.SpeedCalcResult result = results.get(i);
                JSONObject item = new JSONObject();
                item.put("url", result.url);
                item.put("cdn", result.cdnType == null ? "" : result.cdnType.toString());
                item.put("speed", result.speed);
                item.put("dns", result.dnsTime);
                array.put(item);
            }
            json.put("results", array);
            // Posts on the caller's thread and ignores the response. This post does not go through
            // sendLog, so the callback hooks are not called.
            post(ServerAddressConfig.speedTestUrl, json.toString());
        } catch (Exception e) {
            lsLogUtil.instance().e("lsStaticsLog", "report speed results failed", e);
        }
    }

    /**
     * @return 服务器以 200 应答时的正文, 否则 null
     */
    final String sendLog(String content) {
        // The flag is set before the request and cleared in finally, so it is cleared on every
        // exit from the call.
        if (callback != null) {
            callback.onStaticsFlagSet();
        }
        try {
            return post(ServerAddressConfig.statsUrl, content);
        } finally {
            if (callback != null) {
                callback.onStaticsFlagClear();
            }
        }
    }

    private static String post(String address, String content) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connect and read timeouts of 10 seconds each bound how long a call can block.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(content.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Collects the whole body before decoding it as UTF-8, so a multibyte character split
            // across 1 KB chunks stays intact.
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            // Network, timeout and stream errors all become null.
            return null;
        } finally {
            if (connection != null) {
                // Disconnects on every path, including the early return for a non-200 status.
                connection.disconnect();
            }
        }
    }
}
