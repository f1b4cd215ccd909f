// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat): the channel joined.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatData {
    private final long chatId;

    public AVChatData(long chatId) {
        this.chatId = chatId;
    }

    public long getChatId() {
        return chatId;
    }
}
