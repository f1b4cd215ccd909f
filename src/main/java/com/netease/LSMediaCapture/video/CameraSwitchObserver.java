/*
 * Receives the result of a camera switch and updates the shared VideoManager state, so the frame
 * path mirrors and warms up to suit the new camera.
 */
package com.netease.LSMediaCapture.video;

import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.vcloud.video.capture.CameraVideoCapturer;

public final class CameraSwitchObserver implements CameraVideoCapturer.CameraSwitchHandler {
    final VideoManager videoManager;

    public CameraSwitchObserver(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    @Override
    public final void onCameraSwitchDone(boolean isFrontCamera) {
        videoManager.frontCamera = isFrontCamera;
        // Switching to the front camera turns mirroring on; switching to the back camera leaves
        // frontMirror as it was.
        if (videoManager.frontCamera) {
            videoManager.frontMirror = true;
        }

        // Restarting warm-up makes both frame paths discard the next two converted frames after
        // the switch.
        videoManager.warmingUp = true;
        if (videoManager.listener != null) {
            videoManager.listener.onSwitchCameraFinished(isFrontCamera);
        }
        lsLogUtil.instance().i("VideoManager", "switchCamera done isFrontCamera: " + isFrontCamera);
    }

    @Override
    public final void onCameraSwitchError(String error) {
        lsLogUtil.instance().i("VideoManager", "switchCamera error: " + error);
        // A failed switch also restarts warm-up.
        videoManager.warmingUp = true;
    }
}
