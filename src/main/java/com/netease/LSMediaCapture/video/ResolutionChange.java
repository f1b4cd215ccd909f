package com.netease.LSMediaCapture.video;

/**
 * 编码端 QoS 调整分辨率时由 native 回调.
 */
public interface ResolutionChange {
    void change(int width, int height, int bitRate, int frameRate);
}
