// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat): a captured video frame (the stand-in
// captures none).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoFrame {
    public byte[] data;
    public int width;
    public int height;
}
