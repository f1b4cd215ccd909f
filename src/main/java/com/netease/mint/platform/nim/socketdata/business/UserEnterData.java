/*
 * Announces a user entering a room: a text, an integer entry type, an advance level, and the user.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class UserEnterData extends BaseSocketData {

    private String msg;
    private int enterType;
    /**
     * An int with no meaning defined in this class; it defaults to 0 when not filled.
     */
    private int advanceLevel;
    private User user;

    public String getMsg() {
        return msg;
    }

    public int getEnterType() {
        return enterType;
    }

    public int getAdvanceLevel() {
        return advanceLevel;
    }

    public User getUser() {
        return user;
    }
}
