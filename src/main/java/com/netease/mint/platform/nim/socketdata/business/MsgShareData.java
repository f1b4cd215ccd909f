/*
 * A share notice: a text plus the user it concerns, both read only through getters.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class MsgShareData extends BaseSocketData {

    private String msg;
    private User user;

    public String getMsg() {
        return msg;
    }

    public User getUser() {
        return user;
    }
}
