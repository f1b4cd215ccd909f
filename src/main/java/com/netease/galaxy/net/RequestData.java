package com.netease.galaxy.net;

import java.util.Map;

/**
 * What to send: url, form params or raw data (raw data wins), timeout in ms (0 = client default)
 * and whether the body is gzipped.
 */
public class RequestData {
    private String url;
    private Map<String, String> params;
    private byte[] data;
    private int timeout;
    private boolean doGzip;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isDoGzip() {
        return doGzip;
    }

    public void setDoGzip(boolean doGzip) {
        this.doGzip = doGzip;
    }

    /** A request without data or params has no body, so it goes as GET. */
    public boolean isGet() {
        return data == null && (params == null || params.isEmpty());
    }
}
