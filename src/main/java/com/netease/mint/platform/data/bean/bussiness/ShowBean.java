/*
 * Serializable show timing: a start time and a duration, both longs with no unit conversion here.
 */
package com.netease.mint.platform.data.bean.bussiness;

import java.io.Serializable;

public class ShowBean implements Serializable {

    private long showTime;
    private long duration;

    public long getShowTime() {
        return showTime;
    }

    public long getDuration() {
        return duration;
    }
}
