// Stand-in for the NetEase IM SDK (com.netease.nimlib): this client was put out of a chat room.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomKickOutEvent {
    private final String roomId;
    private final String reason;

    public ChatRoomKickOutEvent(String roomId, String reason) {
        this.roomId = roomId;
        this.reason = reason;
    }

    public String getRoomId() {
        return roomId;
    }

    /** "kicked", "closed" */
    public String getReason() {
        return reason;
    }
}
