/*
 * Work steps that the audio send and MP4 write loops call, plus hooks that mark each loop as
 * running.
 */
package com.netease.LSMediaCapture;

/**
 * 音频发送线程和写 MP4 线程的回调.
 */
interface AudioEncodeListener {
    void sendAudioPacket();

    void writeAudioMp4();

    void onAudioSendFlagSet();

    void onAudioSendFlagClear();

    void onAudioWriteFlagSet();

    void onAudioWriteFlagClear();
}
