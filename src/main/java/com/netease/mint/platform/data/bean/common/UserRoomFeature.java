/*
 * Read-only room-specific data for a user: an int room id and the guard state for that room.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

public class UserRoomFeature implements Serializable {

    private int roomId;
    private UserRoomGuard userRoomGuard;

    public int getRoomId() {
        return roomId;
    }

    public UserRoomGuard getUserRoomGuard() {
        return userRoomGuard;
    }
}
