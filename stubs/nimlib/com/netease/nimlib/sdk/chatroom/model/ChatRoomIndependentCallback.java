// Stand-in for the NetEase IM SDK (com.netease.nimlib): in independent mode (no IM login, e.g. visitors) the app
// hands the addresses of the chat room service.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.List;

public interface ChatRoomIndependentCallback {
    List<String> getChatRoomLinkAddresses(String roomId, String account);
}
