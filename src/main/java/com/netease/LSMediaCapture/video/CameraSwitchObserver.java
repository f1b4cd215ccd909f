package com.netease.LSMediaCapture.video;

import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.vcloud.video.capture.CameraVideoCapturer;

public final class CameraSwitchObserver implements CameraVideoCapturer.CameraSwitchHandler {
    final VideoManager videoManager;

    public CameraSwitchObserver(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    @Override
    public final void onCameraSwitchDone(boolean b) {
        // Switching to front turns mirroring on. Switching to back leaves frontMirror as it was.
        videoManager.frontCamera = b;
        if (videoManager.frontCamera) {
            videoManager.frontMirror = true;
        }

        // Restarting warm-up drops the first two frames from the new camera.
        videoManager.warmingUp = true;
        if (videoManager.listener != null) {
            videoManager.listener.onSwitchCameraFinished(b);
        }
        lsLogUtil.instance().i("VideoManager", "switchCamera done isFrontCamera: " + b);
    }

    @Override
    public final void onCameraSwitchError(String s) {
        lsLogUtil.instance().i("VideoManager", "switchCamera error: " + s);
        // A failed switch also restarts warm-up, dropping the next two frames.
        videoManager.warmingUp = true;
    }
}
