package com.netease.LSMediaCapture;

/**
 * 音频发送线程和写 MP4 线程的回调.
 */
interface AudioEncodeListener {
    void sendAudioPacket();

    void writeAudioMp4();

    void onFlagMSet();

    void onFlagMClear();

    void onFlagOSet();

    void onFlagOClear();
}
