package com.netease.mint.platform.mvp.chatarea;

/**
 * 公聊区展示消息类型
 *
 */
public enum PublicChatMsgType {
    SYSTEM_MSG,  //系统消息，采用带背景的提示条
    COMMON_MSG,  //普通消息
    SYSTEM_MSG_WHITE,  //系统消息，采用清单的提示条
    REDPACKET_GET_MSG,  //领红包提示消息
    HQ_CHAT_MSG
}
