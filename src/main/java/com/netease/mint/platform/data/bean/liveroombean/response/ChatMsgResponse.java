/*
 * BaseBean result carrying one read-only MessageChatData in eventData.
 */
package com.netease.mint.platform.data.bean.liveroombean.response;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.nim.socketdata.business.MessageChatData;

public class ChatMsgResponse extends BaseBean {

    private MessageChatData eventData;

    public MessageChatData getEventData() {
        return eventData;
    }
}
