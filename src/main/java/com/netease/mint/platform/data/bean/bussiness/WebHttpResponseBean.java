/*
 * Response holder whose fields can only be written, then turned into a JSON string by the static
 * builder.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.google.gson.Gson;
import java.io.Serializable;

public class WebHttpResponseBean implements Serializable {

    private int statusCode;
    private String body;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Gson writes the two fields by name. For example, statusCode 200 with body "ok" gives
     * {"statusCode":200,"body":"ok"}, and a null body is left out under Gson's default settings.
     */
    public static String buildHttpResponseString(WebHttpResponseBean bean) {
        return new Gson().toJson(bean);
    }
}
