// Stand-in for the NetEase IM SDK (com.netease.nimlib): a message of a chat room.
package com.netease.nimlib;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public class RoomMessageImpl extends MessageImpl implements ChatRoomMessage {
}
