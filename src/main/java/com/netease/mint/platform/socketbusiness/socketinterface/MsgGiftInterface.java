/*
 * Declares one callback taking a SocketMsgEvent, shared with the chat and level-up callbacks.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.data.event.SocketMsgEvent;

public interface MsgGiftInterface {
    void msgGift(SocketMsgEvent event);
}
