// Stand-in for the NetEase IM SDK (com.netease.nimlib): a member of a chat room and the marks it carries.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class ChatRoomMember implements Serializable {
    private String roomId;
    private String account;
    private String nick;
    private String avatar;
    private boolean inBlackList;
    private boolean muted;
    private boolean manager;
    private long tempMuteDuration;

    public ChatRoomMember(String roomId, String account, String nick, String avatar, boolean inBlackList,
                          boolean muted, boolean manager, long tempMuteDuration) {
        this.roomId = roomId;
        this.account = account;
        this.nick = nick;
        this.avatar = avatar;
        this.inBlackList = inBlackList;
        this.muted = muted;
        this.manager = manager;
        this.tempMuteDuration = tempMuteDuration;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAccount() {
        return account;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isManager() {
        return manager;
    }

    /** seconds of the temporary mute left when the member was read */
    public long getTempMuteDuration() {
        return tempMuteDuration;
    }
}
