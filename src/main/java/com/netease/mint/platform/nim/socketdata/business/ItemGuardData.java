/*
 * Read-only socket message for a guard event, holding the text, the user involved and a consume
 * type code.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class ItemGuardData extends BaseSocketData {

    private String msg;
    private User user;
    private int consumeType; // 2:续费

    public String getMsg() {
        return msg;
    }

    public User getUser() {
        return user;
    }

    public int getConsumeType() {
        return consumeType;
    }
}
