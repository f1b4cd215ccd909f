/*
 * Basic live room data: anchor, room and announcement text. Unlike AudienceLiveRoomInfo, it has no
 * pull address, event data or account info.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;

public class LiveRoomInfo extends BaseBean {

    private User anchor;
    private Room room;
    private String announcement;

    public User getAnchor() {
        return anchor;
    }

    public Room getRoom() {
        return room;
    }

    public String getAnnouncement() {
        return announcement;
    }
}
