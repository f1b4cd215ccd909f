/*
 * Read-only topic entry with an id, two title strings, an image URL with its width and height, a
 * creation time and two participation counters.
 */
package com.netease.mint.platform.data.bean.bussiness;

import java.io.Serializable;

public class TopicBean implements Serializable {

    private long id;
    private String title;
    private String rtTitle;
    private String imgUrl;
    /**
     * Plain ints with no unit fixed here. Both stay 0 when never set, so a ratio such as height /
     * width cannot be computed when width is 0.
     */
    private int width;
    private int height;
    private long createTime;
    private int partakeCount;
    private int partakeUserCount;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRtTitle() {
        return rtTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getPartakeCount() {
        return partakeCount;
    }

    public int getPartakeUserCount() {
        return partakeUserCount;
    }
}
