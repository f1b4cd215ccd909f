/*
 * Carries a list of BannerData under BaseBean, together with a flag and an id for a
 * high-definition room.
 */
package com.netease.mint.data.home;

import com.netease.mint.platform.data.bean.common.BaseBean;

import java.util.List;

public class BannerList extends BaseBean {

    private List<BannerData> bannerList;

    /**
     * 高清房间是否显示
     */
    private boolean showHqRoom;

    /**
     * 高清房间Id
     */
    private int hqRoomId;

    public List<BannerData> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerData> bannerList) {
        this.bannerList = bannerList;
    }

    public boolean isShowHqRoom() {
        return showHqRoom;
    }

    public void setShowHqRoom(boolean showHqRoom) {
        this.showHqRoom = showHqRoom;
    }

    /**
     * Returns 0 when no id has been set, because int fields default to zero.
     */
    public int getHqRoomId() {
        return hqRoomId;
    }

    public void setHqRoomId(int hqRoomId) {
        this.hqRoomId = hqRoomId;
    }
}
