/*
 * Data for resuming a broadcast: the push address in info, the live sequence, meeting name, room
 * and video type.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.Room;

public class ReconnectLiveInfo extends BaseBean {

    private String info; // 推流地址
    private String liveSeq;
    private String meetingName;
    private Room room;
    private int videoType;

    public String getInfo() {
        return info;
    }

    public String getLiveSeq() {
        return liveSeq;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public Room getRoom() {
        return room;
    }

    public int getVideoType() {
        return videoType;
    }

    /**
     * videoType is the only field with a setter, so callers can override the parsed value.
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
