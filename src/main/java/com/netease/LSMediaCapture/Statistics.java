/*
 * Plain holder of public int fields, one per statistic: the set and the actual encode frame rate,
 * bitrate and size, the audio, video and total send bitrates, per-stage times for audio and video,
 * network level, send queue count and castate.
 */
package com.netease.LSMediaCapture;

/**
 * 每秒一次的推流统计, 由 lsMediaNative.GetStaticsData 填充.
 */
public class Statistics {
    public int videoEncodeFrameRate;
    public int videoEncodeBitRate;
    public int videoEncodeWidth;
    public int videoEncodeHeight;
    public int videoSetFrameRate;
    public int videoSetBitRate;
    public int videoSetWidth;
    public int videoSetHeight;
    public int audioEncodeBitRate;
    public int videoRealSendBitRate;
    public int audioRealSendBitRate;
    public int totalRealSendBitRate;
    public int videoPreProcessTime;
    public int videoEncodeTime;
    public int videoMuxAndSendTime;
    public int audioPreProcessTime;
    public int audioEncodeTime;
    public int audioMuxAndSendTime;
    public int writeFrameTime;
    public int networkLevel;
    public int videoSendBufferQueueCount;
    public int castate;
}
