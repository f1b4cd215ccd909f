/*
 * Declares one callback taking a SocketMsgEvent, shared with the chat and gift callbacks.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.data.event.SocketMsgEvent;

public interface MsgLevelUpInterface {
    void msgLevelUp(SocketMsgEvent event);
}
