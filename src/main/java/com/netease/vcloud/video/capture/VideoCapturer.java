/*
 * Declares a video source's lifecycle: initialize with a context, observer and shared context,
 * then start, change format, stop and dispose.
 */
package com.netease.vcloud.video.capture;

import android.content.Context;

/**
 * 视频采集器
 */
public interface VideoCapturer {

    void initialize(Context context, CapturerObserver observer, Object sharedContext);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void changeCaptureFormat(int width, int height, int framerate);

    void dispose();
}
