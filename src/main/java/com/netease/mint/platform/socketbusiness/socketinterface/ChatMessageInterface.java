/*
 * Declares one callback taking a SocketMsgEvent, the event type gift and level-up callbacks share.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.data.event.SocketMsgEvent;

public interface ChatMessageInterface {
    void msgChat(SocketMsgEvent event);
}
