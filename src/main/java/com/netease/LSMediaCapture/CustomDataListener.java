/*
 * A single callback with no arguments or result; the implementer supplies the data to send.
 */
package com.netease.LSMediaCapture;

/**
 * 每一帧视频之后调用, 发送排队的自定义数据.
 */
public interface CustomDataListener {
    void sendCustomData();
}
