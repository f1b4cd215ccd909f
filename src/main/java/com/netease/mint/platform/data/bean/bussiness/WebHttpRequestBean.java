package com.netease.mint.platform.data.bean.bussiness;

import java.io.Serializable;

public class WebHttpRequestBean implements Serializable {

    private String url;
    private String method;
    private String data;

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getData() {
        return data;
    }
}
