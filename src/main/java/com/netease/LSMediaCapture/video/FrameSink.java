package com.netease.LSMediaCapture.video;

/**
 * 接收处理好的 YUV 帧去编码推流.
 */
public interface FrameSink {
    int sendFrame(byte[] data, int width, int height);
}
