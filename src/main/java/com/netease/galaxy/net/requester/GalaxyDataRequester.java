/*
 * Uploads one data string as a gzip POST built by RequestUtil and reports only whether the server
 * answered HTTP 200: "1" if so, null for any other status or when the request fails.
 */
package com.netease.galaxy.net.requester;

import com.netease.galaxy.RequestUtil;
import com.netease.galaxy.net.RequestData;

import java.net.HttpURLConnection;

/**
 * 负责http请求数据上传
 */
public class GalaxyDataRequester extends AbstractGalaxyRequester {
    private static final String TAG = "GalaxyDataRequester";
    private String mData;

    public GalaxyDataRequester(String data) {
        mData = data;
    }

    @Override
    RequestData buildRequestData() {
        return RequestUtil.getGzipPostRequestData(mData, true);
    }

    @Override
    Object parseResponse(int code, String jsonResult) {
        return parseStatusResult(code, jsonResult);
    }

    @Override
    Object defaultResult() {
        return nullResult();
    }

    String parseStatusResult(int code, String jsonResult) {
        String status = nullResult();
        // Only 200 counts; e.g. 204 or 500 both yield null.
        if (code == HttpURLConnection.HTTP_OK) {
            status = "1";
        }
        return status;
    }

    String nullResult() {
        return null;
    }

}
