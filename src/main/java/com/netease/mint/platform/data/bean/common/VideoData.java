/*
 * Read-only video details: a long liveBegin, an int duration and a URL string, with no unit fixed
 * here for either number.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

public class VideoData implements Serializable {

    private long liveBegin;
    private int duration;
    private String viedeoUrl;

    public long getLiveBegin() {
        return liveBegin;
    }

    public int getDuration() {
        return duration;
    }

    public String getViedeoUrl() {
        return viedeoUrl;
    }
}
