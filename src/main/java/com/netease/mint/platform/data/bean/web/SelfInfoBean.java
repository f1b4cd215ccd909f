/*
 * Mutable status holder with a type string, an int value and two flags. success has a setter but
 * no getter, so its value can only be read by serializing the bean or through reflection.
 */
package com.netease.mint.platform.data.bean.web;

import java.io.Serializable;

public class SelfInfoBean implements Serializable {

    private String type;
    private int value;
    private boolean success;
    private boolean sendH5;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSendH5() {
        return sendH5;
    }

    public void setSendH5(boolean sendH5) {
        this.sendH5 = sendH5;
    }
}
