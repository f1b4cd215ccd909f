/*
 * Describes a level-up notice: a text, an integer kind, the user who levelled up, and a target
 * room id. All are read through getters only.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class MsgLevelUpData extends BaseSocketData {

    private String msg;
    private int upType;
    /**
     * An int, while gift payloads carry their room id as a long.
     */
    private int targetRoomId;
    private User user;

    public String getMsg() {
        return msg;
    }

    public int getUpType() {
        return upType;
    }

    public int getTargetRoomId() {
        return targetRoomId;
    }

    public User getUser() {
        return user;
    }
}
