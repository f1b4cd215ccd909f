/*
 * Holds one HTTP answer in three final public fields: the status code, the body text in jsonData,
 * and the header map.
 */
package com.netease.galaxy.net;

import java.util.Map;

/**
 * HTTP answer: status code, body text and headers.
 */
public class GalaxyResponse {
    public final int statusCode;
    public final String jsonData;
    public final Map<String, String> headers;

    public GalaxyResponse(int statusCode, String jsonData, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.jsonData = jsonData;
        this.headers = headers;
    }
}
