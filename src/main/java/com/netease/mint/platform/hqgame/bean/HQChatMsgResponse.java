/*
 * Response bean that wraps the echoed chat message; eventData is null if the response carried
 * none.
 */
package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * 发送大赢家聊天消息的返回，eventData 为服务器发出的那条聊天消息
 */
public class HQChatMsgResponse extends BaseBean {

    private HQChatMsgData eventData;

    public HQChatMsgData getEventData() {
        return eventData;
    }
}
