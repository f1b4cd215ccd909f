/*
 * Describes the room state before a live session starts: whether a live room exists, whether one
 * must be left, a message text, the Room itself, a live sequence string, a meeting name, and int
 * codes for SDK and video type. Each field has a plain getter and setter, and toString lists all
 * eight fields.
 */
package com.netease.mint.platform.data.bean.liveroombean;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.Room;

public class PreviewLiveRoomBean extends BaseBean {
    /**
     * The boolean getters follow the isXxx pattern, so this one reads as isHasLivingRoom. Both
     * flags default to false.
     */
    private boolean hasLivingRoom;
    private boolean needLeaveRoom;
    private String info;
    private Room room;
    private String liveSeq;
    private String meetingName;
    /**
     * sdkType and videoType default to 0 until set, and their codes are not interpreted here.
     */
    private int sdkType;
    private int videoType;


    public String getLiveSeq() {
        return liveSeq;
    }

    public void setLiveSeq(String liveSeq) {
        this.liveSeq = liveSeq;
    }

    public int getSdkType() {
        return sdkType;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public boolean isHasLivingRoom() {
        return hasLivingRoom;
    }

    public void setHasLivingRoom(boolean hasLivingRoom) {
        this.hasLivingRoom = hasLivingRoom;
    }

    public boolean isNeedLeaveRoom() {
        return needLeaveRoom;
    }

    public void setNeedLeaveRoom(boolean needLeaveRoom) {
        this.needLeaveRoom = needLeaveRoom;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes, so an unset info shows as info='null'. The
        // room is printed with its own toString.
        return "PreviewLiveRoomBean{" +
                "hasLivingRoom=" + hasLivingRoom +
                ", needLeaveRoom=" + needLeaveRoom +
                ", info='" + info + '\'' +
                ", room=" + room +
                ", liveSeq='" + liveSeq + '\'' +
                ", meetingName='" + meetingName + '\'' +
                ", sdkType=" + sdkType +
                ", videoType=" + videoType +
                '}';
    }
}
