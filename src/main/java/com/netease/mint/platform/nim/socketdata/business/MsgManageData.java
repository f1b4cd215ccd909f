/*
 * Payload for a room-management notice: a text, a typed MsgManageType, and the affected user.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;
import com.netease.mint.platform.nim.socketdata.base.MsgManageType;

/**
 * Unlike most sibling payloads, callers can set msg and msgType here; targetUser has only a
 * getter.
 */
public class MsgManageData extends BaseSocketData {

    private String msg;
    private MsgManageType msgType;
    private User targetUser;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgType(MsgManageType msgType) {
        this.msgType = msgType;
    }

    public User getTargetUser() {
        return targetUser;
    }
}
