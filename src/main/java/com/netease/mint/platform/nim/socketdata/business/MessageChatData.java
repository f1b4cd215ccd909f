/*
 * Holds a chat message from a room: its text, an integer type code, and the sending user. All are
 * exposed only through getters.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class MessageChatData extends BaseSocketData {

    /**
     * Like the other fields, this keeps its Java default (null, or 0 for msgType) until filled
     * from outside.
     */
    private String message;
    private int msgType;
    private User user;

    public String getMessage() {
        return message;
    }

    public int getMsgType() {
        return msgType;
    }

    public User getUser() {
        return user;
    }
}
