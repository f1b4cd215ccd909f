// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat): audio or video call.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    AUDIO,
    VIDEO
}
