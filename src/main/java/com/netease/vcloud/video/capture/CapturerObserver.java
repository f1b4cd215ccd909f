/*
 * Receives a capturer's start and stop and each captured frame. A frame arrives either as a raw
 * byte buffer with its CaptureConfig, z-order and device type, or as an OES texture id with its
 * SurfaceTexture, size and rotation, both carrying a timestamp. onOutputFormatRequest passes a
 * requested output size and frame rate.
 */
package com.netease.vcloud.video.capture;

import android.graphics.SurfaceTexture;

/**
 * 采集器回调: 启停和每一帧(字节帧或纹理帧).
 */
public interface CapturerObserver {

    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onByteBufferFrameCaptured(int orientation, byte[] frameData, CaptureConfig config, int zOrder,
                                   int deviceType, boolean encodeWidthTable, long timestamp);

    void onTextureFrameCaptured(int oesTextureId, SurfaceTexture surfaceTexture, int width, int height,
                                int rotation, int orientation, boolean encodeWidthTable, long timestamp);

    void onOutputFormatRequest(int width, int height, int fps);
}
