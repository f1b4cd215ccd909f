// Stand-in for the NetEase IM SDK (com.netease.nimlib): a message of a chat room (session id = room id).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ChatRoomMessage extends IMMessage {
}
