/*
 * Stand-in for the camera capability probe of the vcloud capture SDK (a device): no camera is ever
 * reported ready, so capture keeps its NV21 default.
 */
package com.netease.vcloud.video.capture.camera;

import android.graphics.ImageFormat;

public class CameraSupport {

    public static boolean isReady(long timeoutMs) {
        return false;
    }

    public static int defaultImageFormat() {
        return ImageFormat.NV21;
    }
}
