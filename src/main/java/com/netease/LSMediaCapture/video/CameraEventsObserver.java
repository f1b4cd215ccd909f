/*
 * Relays camera events from the capturer to the manager's listener. A camera error is reported as
 * an open-camera failure and the first frame is logged. Opening, closing and freeze events are
 * ignored.
 */
package com.netease.LSMediaCapture.video;

import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.vcloud.video.capture.CameraVideoCapturer;

final class CameraEventsObserver implements CameraVideoCapturer.CameraEventsHandler {
    final VideoManager videoManager;

    CameraEventsObserver(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    @Override
    public final void onCameraError(String error) {
        // The error text is not passed on; the listener only learns that opening failed.
        if (videoManager.listener != null) {
            videoManager.listener.onOpenCameraError();
        }
    }

    @Override
    public final void onCameraOpening(int cameraId) {
    }

    @Override
    public final void onCameraClosed() {
    }

    @Override
    public final void onCameraFreezed(String error) {
    }

    @Override
    public final void onFirstFrameAvailable() {
        lsLogUtil.instance().i("VideoManager", "VideoCapturer onFirstFrameAvailable");
    }
}
