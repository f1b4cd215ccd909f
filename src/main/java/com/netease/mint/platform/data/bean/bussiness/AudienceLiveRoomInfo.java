/*
 * Data a viewer receives on entering a live room: the anchor, the room, the stream pull address,
 * the announcement, the user-enter event data and the account info that holds the revival card
 * count.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.business.UserEnterData;

public class AudienceLiveRoomInfo extends BaseBean {

    private User anchor;
    private Room room;
    /**
     * pullUrl is the address the player pulls the stream from.
     */
    private String pullUrl;
    private String announcement;
    private UserEnterData eventData;
    private AccountInfoBean accountInfo;

    public User getAnchor() {
        return anchor;
    }

    public Room getRoom() {
        return room;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public UserEnterData getEventData() {
        return eventData;
    }

    public AccountInfoBean getAccountInfo() {
        return accountInfo;
    }
}
