/*
 * Gathers a room's state in one bean: the user's account bean, a status code, the current activity
 * and a preview list of activity beans, a recommendation, a weekly rank, the user and the anchor,
 * the room, a pull address, a share title, heartbeat and server time values, and the revive-card
 * popup texts. It extends CommonBean, the type every HQGameService call returns. Java
 * serialization of it works only if the class of each non-transient field, including User, Room,
 * Recommend and HQUserAccountBean, is itself serializable. The accessors only read and assign
 * fields.
 */
package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;

import java.io.Serializable;
import java.util.List;

public class HQLiveRoomInfoBean extends CommonBean implements Serializable {

    /**
     * The serialized form is tied to this fixed id; keep the id unchanged when adding fields, so
     * older copies still load and the new fields are left at their defaults.
     */
    private static final long serialVersionUID = -9202199948490226859L;
    private HQUserAccountBean hqUserAccount;
    private int hqStatus;
    private HQActivityBean hqActivity;
    /**
     * May be null when absent. The getter returns the stored list itself, so a caller that
     * modifies it changes this bean's list.
     */
    private List<HQActivityBean> previewActivityList;
    private Recommend recommend;
    private int weekRank;
    private User user;
    private String pullUrl;
    private String sdkShareTitle;
    private User anchor;
    private Room room;
    /**
     * heartbeatTime is an int and serverTime a long; both read 0 if never set. HqLiveStatusBean
     * carries a heartbeatTime of the same type.
     */
    private int heartbeatTime;
    private long serverTime;
    private String cardMsg;//复活卡弹窗文字
    private String cardHighlightMsg;//复活卡弹窗高亮文字

    public Recommend getRecommend() {
        return recommend;
    }

    public void setRecommend(Recommend recommend) {
        this.recommend = recommend;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public HQUserAccountBean getHqUserAccount() {
        return hqUserAccount;
    }

    public void setHqUserAccount(HQUserAccountBean hqUserAccount) {
        this.hqUserAccount = hqUserAccount;
    }

    public int getHqStatus() {
        return hqStatus;
    }

    public void setHqStatus(int hqStatus) {
        this.hqStatus = hqStatus;
    }

    public HQActivityBean getHqActivity() {
        return hqActivity;
    }

    public void setHqActivity(HQActivityBean hqActivity) {
        this.hqActivity = hqActivity;
    }

    public List<HQActivityBean> getPreviewActivityList() {
        return previewActivityList;
    }

    public void setPreviewActivityList(List<HQActivityBean> previewActivityList) {
        this.previewActivityList = previewActivityList;
    }

    public int getWeekRank() {
        return weekRank;
    }

    public void setWeekRank(int weekRank) {
        this.weekRank = weekRank;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public String getSdkShareTitle() {
        return sdkShareTitle;
    }

    public void setSdkShareTitle(String sdkShareTitle) {
        this.sdkShareTitle = sdkShareTitle;
    }

    public User getAnchor() {
        return anchor;
    }

    public void setAnchor(User anchor) {
        this.anchor = anchor;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public int getHeartbeatTime() {
        return heartbeatTime;
    }

    public void setHeartbeatTime(int heartbeatTime) {
        this.heartbeatTime = heartbeatTime;
    }

    public String getCardMsg() {
        return cardMsg;
    }

    public void setCardMsg(String cardMsg) {
        this.cardMsg = cardMsg;
    }

    public String getCardHighlightMsg() {
        return cardHighlightMsg;
    }

    public void setCardHighlightMsg(String cardHighlightMsg) {
        this.cardHighlightMsg = cardHighlightMsg;
    }

    /**
     * recommend, cardMsg and cardHighlightMsg are left out of this string, so logs of this bean do
     * not show them.
     */
    @Override
    public String toString() {
        return "HQLiveRoomInfoBean{" +
                "hqUserAccount=" + hqUserAccount +
                ", hqStatus=" + hqStatus +
                ", hqActivity=" + hqActivity +
                ", previewActivityList=" + previewActivityList +
                ", weekRank=" + weekRank +
                ", user=" + user +
                ", pullUrl='" + pullUrl + '\'' +
                ", sdkShareTitle='" + sdkShareTitle + '\'' +
                ", anchor=" + anchor +
                ", room=" + room +
                ", heartbeatTime=" + heartbeatTime +
                ", serverTime=" + serverTime +
                '}';
    }
}
