/*
 * Read-only anchor summary: a String user id, an avatar, an int room id, a live cover URL and a
 * living flag.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

public class SimpleAnchor implements Serializable {

    private String userId;
    private String avatar;
    private int roomId;
    private String liveCoverUrl;
    private boolean living;

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getLiveCoverUrl() {
        return liveCoverUrl;
    }

    public boolean isLiving() {
        return living;
    }
}
