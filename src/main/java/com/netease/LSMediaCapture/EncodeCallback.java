/*
 * Combines the camera-state and custom-data callbacks with video start, video init error, and
 * per-frame capture begin and end hooks.
 */
package com.netease.LSMediaCapture;

/**
 * VideoManager 和 VideoEncodeImpl 的回调: 摄像头状态、截图、每帧的采集与编码初始化.
 */
public interface EncodeCallback extends CameraStateListener, CustomDataListener {
    void onVideoStarted();

    void onVideoInitError();

    void onFrameCaptureBegin();

    void onFrameCaptureEnd();
}
