// Stand-in for the NetEase IM SDK (com.netease.nimlib): new values for a chat room. No caller sets any, so it
// carries none; updateRoomInfo sends only its notify extension.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class ChatRoomUpdateInfo implements Serializable {
}
