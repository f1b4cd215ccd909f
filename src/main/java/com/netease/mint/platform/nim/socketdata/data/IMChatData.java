/*
 * Base for one-to-one IM payloads. It holds an IM identifier and the sending and receiving users;
 * the two users can be replaced through setters. SingleChatData and SingleGiftData extend it.
 */
package com.netease.mint.platform.nim.socketdata.data;

import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class IMChatData extends BaseSocketData {

    /**
     * Has a getter but no setter, unlike the two user fields.
     */
    private String imUuid;
    private SimpleUser fromUser;
    private SimpleUser toUser;

    public String getImUuid() {
        return imUuid;
    }

    public SimpleUser getFromUser() {
        return fromUser;
    }

    public void setFromUser(SimpleUser fromUser) {
        this.fromUser = fromUser;
    }

    public SimpleUser getToUser() {
        return toUser;
    }

    public void setToUser(SimpleUser toUser) {
        this.toUser = toUser;
    }
}
