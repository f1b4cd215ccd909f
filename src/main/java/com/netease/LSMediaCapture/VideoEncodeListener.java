/*
 * Hooks a video send or MP4 write thread calls on each pass, and when its loop starts or ends.
 */
package com.netease.LSMediaCapture;

/**
 * 视频发送线程和写 MP4 线程的回调.
 */
interface VideoEncodeListener {
    void sendVideoPacket();

    void writeVideoMp4();

    void onVideoSendFlagSet();

    void onVideoSendFlagClear();

    void onVideoWriteFlagSet();

    void onVideoWriteFlagClear();
}
