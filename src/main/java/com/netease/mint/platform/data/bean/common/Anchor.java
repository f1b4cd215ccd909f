/*
 * Read-only anchor details: an int room id, a long contribution value and a corner-badge string.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

public class Anchor implements Serializable {

    private int roomId; // 主播的房间id
    private long anchorContribution; // 主播贡献值
    private String anchorAngle; // 主播角标

    public int getRoomId() {
        return roomId;
    }

    public long getAnchorContribution() {
        return anchorContribution;
    }

    public String getAnchorAngle() {
        return anchorAngle;
    }
}
