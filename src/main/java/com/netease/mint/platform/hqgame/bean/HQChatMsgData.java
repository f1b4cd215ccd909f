/*
 * Socket payload for one chat message, exposing the sender's nickname and the message text as
 * read-only fields.
 */
package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * 大赢家直播间的聊天消息（hq_msg_chat），也是发送聊天接口返回的回显内容
 */
public class HQChatMsgData extends BaseSocketData {

    private String nick;
    private String message;

    public String getNick() {
        return nick;
    }

    public String getMessage() {
        return message;
    }
}
