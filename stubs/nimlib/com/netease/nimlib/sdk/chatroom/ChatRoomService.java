// Stand-in for the NetEase IM SDK (com.netease.nimlib): chat rooms kept by the IM service of the server stand-in.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import java.util.Map;

public class ChatRoomService {

    /** Fails with 1000 without IM login (unless independent mode), 404 for a room the service does not have. */
    public InvocationFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        return NimCore.get().enterChatRoom(data, 1);
    }

    /** As enterChatRoom, trying up to retryCount times while the service cannot be reached. */
    public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        return NimCore.get().enterChatRoom(data, retryCount);
    }

    public void exitChatRoom(String roomId) {
        NimCore.get().exitChatRoom(roomId);
    }

    public int getEnterErrorCode(String roomId) {
        return NimCore.get().enterErrorCode(roomId);
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        return NimCore.get().fetchRoomInfo(roomId);
    }

    public InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean add, MemberOption option) {
        return NimCore.get().memberOp("black", add, 0, option.getRoomId(), option.getAccount(), true);
    }

    public InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean add, MemberOption option) {
        return NimCore.get().memberOp("mute", add, 0, option.getRoomId(), option.getAccount(), true);
    }

    /** duration in seconds; 0 lifts the temporary mute. */
    public InvocationFuture<Void> markChatRoomTempMute(boolean needNotify, long duration, MemberOption option) {
        return NimCore.get().memberOp("tempMute", needNotify, duration, option.getRoomId(), option.getAccount(), false);
    }

    public InvocationFuture<ChatRoomMember> markChatRoomManager(boolean add, MemberOption option) {
        return NimCore.get().memberOp("manager", add, 0, option.getRoomId(), option.getAccount(), true);
    }

    public InvocationFuture<ChatRoomMember> markNormalMember(boolean add, MemberOption option) {
        return NimCore.get().memberOp("normal", add, 0, option.getRoomId(), option.getAccount(), true);
    }

    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        return NimCore.get().kickMember(roomId, account, notifyExtension);
    }

    public InvocationFuture<Void> updateRoomInfo(String roomId, ChatRoomUpdateInfo info, boolean needNotify,
                                                 Map<String, Object> notifyExtension) {
        // The info argument is ignored, so no room field changes in this stub, unlike the NetEase
        // SDK, which sends the given room fields to the server.
        return NimCore.get().updateRoomInfo(roomId, needNotify, notifyExtension);
    }
}
