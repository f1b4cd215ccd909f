/*
 * Read-only pair of an int num and a description string.
 */
package com.netease.mint.platform.data.bean.liveroombean;

import java.io.Serializable;

public class GroupListBean implements Serializable {

    private int num;
    private String desc;

    public int getNum() {
        return num;
    }

    public String getDesc() {
        return desc;
    }
}
