/*
 * Read-only pairing of a Room and a User as one feed entry.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

public class FeedRoom implements Serializable {

    private Room room;
    private User user;

    public Room getRoom() {
        return room;
    }

    public User getUser() {
        return user;
    }
}
