/*
 * A mutable bean pairing a User with a Room, each with a getter and a setter. Either one stays
 * null until it is set or filled in.
 */
package com.netease.mint.data.user;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;

public class UserPageInfo extends BaseBean {

    private User user;
    private Room room;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }
}
