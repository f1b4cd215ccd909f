/*
 * Read-only task progress holder: a referenced item's name and image string, plus a current and a
 * target count as longs, exposed through getters only.
 */
package com.netease.mint.platform.data.bean.bussiness;

import java.io.Serializable;

public class TaskConfigBean implements Serializable {

    private String refName;
    private String refImg;
    private long curNum;
    private long targetNum;

    public String getRefName() {
        return refName;
    }

    public String getRefImg() {
        return refImg;
    }

    public long getCurNum() {
        return curNum;
    }

    public long getTargetNum() {
        return targetNum;
    }
}
