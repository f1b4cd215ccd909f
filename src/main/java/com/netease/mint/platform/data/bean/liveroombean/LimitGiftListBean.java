/*
 * Read-only pair linking an int gift id to a description string.
 */
package com.netease.mint.platform.data.bean.liveroombean;

import java.io.Serializable;

public class LimitGiftListBean implements Serializable {

    private int giftId;
    private String desc;

    public int getGiftId() {
        return giftId;
    }

    public String getDesc() {
        return desc;
    }
}
