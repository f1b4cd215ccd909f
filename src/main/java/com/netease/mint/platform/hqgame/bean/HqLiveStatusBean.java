/*
 * Holds a live-status result: a living flag, a pull address and a heartbeat time. The last two use
 * the same names and types as in HQLiveRoomInfoBean.
 */
package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class HqLiveStatusBean extends BaseBean {
    /**
     * Defaults to false, so a flag that is never set reads as not living.
     */
    private boolean isLiving;
    private String pullUrl;
    private int heartbeatTime;

    public int getHeartbeatTime() {
        return heartbeatTime;
    }

    public void setHeartbeatTime(int heartbeatTime) {
        this.heartbeatTime = heartbeatTime;
    }

    public boolean isLiving() {
        return isLiving;
    }

    public void setLiving(boolean living) {
        isLiving = living;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }
}
