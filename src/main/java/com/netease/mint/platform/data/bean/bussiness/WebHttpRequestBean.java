/*
 * Read-only request description: a url string, a method string and a map of string parameters,
 * with no setters.
 */
package com.netease.mint.platform.data.bean.bussiness;

import java.io.Serializable;
import java.util.Map;

public class WebHttpRequestBean implements Serializable {

    private String url;
    private String method;
    private Map<String, String> data;

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getData() {
        return data;
    }
}
