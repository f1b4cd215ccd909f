// Stand-in for the NetEase IM SDK (com.netease.nimlib): tells the app (on the main thread) of chat room events.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.List;

public class ChatRoomServiceObserver {

    /** Messages of the rooms this client is in. */
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        NimCore.get().observe(NimCore.OBS_ROOM_RECEIVE, observer, register);
    }

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        NimCore.get().observe(NimCore.OBS_ROOM_STATUS, observer, register);
    }

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        NimCore.get().observe(NimCore.OBS_ROOM_KICK, observer, register);
    }
}
