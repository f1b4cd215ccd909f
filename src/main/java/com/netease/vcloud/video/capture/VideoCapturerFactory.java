/*
 * Builds the camera-based VideoCapturer. Each call passes its three arguments straight to a fresh
 * CameraCapturer.
 */
package com.netease.vcloud.video.capture;

import com.netease.vcloud.video.capture.camera.CameraCapturer;

/**
 * 视频采集
 */

public class VideoCapturerFactory {
    /**
     * 创建视频采集
     * @param eventsHandler  camera事件回调
     */
    public static VideoCapturer createCameraCapturer(boolean useFrontCamera, CameraVideoCapturer.CameraEventsHandler eventsHandler, boolean force2LandScape) {
        return new CameraCapturer(useFrontCamera, eventsHandler, force2LandScape);
    }
}
