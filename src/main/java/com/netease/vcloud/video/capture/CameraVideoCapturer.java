/*
 * Adds camera controls to the basic capture lifecycle: switching sides with a handler for the
 * outcome, zoom and exposure compensation with current values and bounds, flash, and focus modes.
 * CameraEventsHandler reports camera opening, closing, errors, freezes and the first frame, and
 * CameraSwitchHandler reports a switch's result or error.
 */
package com.netease.vcloud.video.capture;

import android.graphics.SurfaceTexture;

/**
 * 摄像头采集器: 切换、变焦、曝光、闪光灯、对焦.
 */
public interface CameraVideoCapturer extends VideoCapturer {

    interface CameraEventsHandler {
        void onCameraError(String error);

        void onCameraOpening(int cameraId);

        void onCameraClosed();

        void onCameraFreezed(String error);

        void onFirstFrameAvailable();
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String error);
    }

    void switchCamera(CameraSwitchHandler handler);

    void setSupportedSizeRatio(boolean supported);

    SurfaceTexture getCameraTexture();

    void setZoom(int zoom);

    int getCurrentZoom();

    int getMaxZoom();

    /**
     * @return 0 成功, 2 不支持闪光灯
     */
    int setFlash(boolean on);

    void setExposureCompensation(int value);

    int getExposureCompensation();

    int getMaxExposureCompensation();

    int getMinExposureCompensation();

    void setFocus();

    void setAutoFocus(boolean autoFocus);

    void onConfigurationChanged();
}
