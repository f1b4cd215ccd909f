package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

/**
 * Parent of the server's data beans: the answer code and message, and where the answer came from.
 * The request layer copies the bean's own code and msg into data_bean_code/data_bean_msg and then
 * sets the envelope's code and msg on it.
 */
public class BaseBean implements Serializable {

    protected int code;
    private String msg;
    private transient String requestUrlForResponse;

    public int data_bean_code;
    public String data_bean_msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public String getRequestUrlForResponse() {
        return requestUrlForResponse;
    }

    public void setRequestUrlForResponse(String requestUrlForResponse) {
        this.requestUrlForResponse = requestUrlForResponse;
    }
}
