/*
 * Stand-in for the vcloud camera capturer (a device). It opens no camera and delivers no frames: a
 * start is reported as started so the push can go on, switching reports the new side, zoom,
 * exposure and focus keep the values they were given, and the flash answers "not supported" (2).
 */
package com.netease.vcloud.video.capture.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.netease.vcloud.video.capture.CameraVideoCapturer;
import com.netease.vcloud.video.capture.CapturerObserver;

public class CameraCapturer implements CameraVideoCapturer {

    /**
     * Starts from the constructor argument and is flipped by every switchCamera call.
     */
    private boolean frontCamera;
    private final CameraEventsHandler eventsHandler;
    private CapturerObserver observer;
    /**
     * Set by startCapture and cleared by stopCapture and dispose, so stopCapture reports
     * onCapturerStopped once per start and a second stop is silent.
     */
    private boolean capturing;
    private int zoom;
    private int exposure;

    public CameraCapturer(boolean frontCamera, CameraEventsHandler eventsHandler, boolean force2LandScape) {
        this.frontCamera = frontCamera;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void initialize(Context context, CapturerObserver observer, Object sharedContext) {
        // Callbacks go only to this observer; a startCapture before initialize reports nothing.
        this.observer = observer;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        // The requested width, height and frame rate are not used, and success is reported on
        // every call, even if capture is already running.
        capturing = true;
        if (observer != null) {
            observer.onCapturerStarted(true);
        }
    }

    @Override
    public void stopCapture() throws InterruptedException {
        if (capturing) {
            capturing = false;
            if (observer != null) {
                observer.onCapturerStopped();
            }
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        // Clears the observer without reporting a stop, so a later stopCapture or startCapture
        // notifies nobody until initialize runs again.
        capturing = false;
        observer = null;
    }

    @Override
    public void switchCamera(CameraSwitchHandler handler) {
        // Toggles first, then reports the new side: starting on the front camera, the handler
        // receives false.
        frontCamera = !frontCamera;
        if (handler != null) {
            handler.onCameraSwitchDone(frontCamera);
        }
    }

    @Override
    public void setSupportedSizeRatio(boolean supported) {
    }

    @Override
    public SurfaceTexture getCameraTexture() {
        // Callers get no texture and must handle null.
        return null;
    }

    @Override
    public void setZoom(int zoom) {
        // Stored as given, with no clamp against getMaxZoom (0): setZoom(3) makes getCurrentZoom
        // return 3.
        this.zoom = zoom;
    }

    @Override
    public int getCurrentZoom() {
        return zoom;
    }

    @Override
    public int getMaxZoom() {
        return 0;
    }

    @Override
    public int setFlash(boolean on) {
        // The argument is ignored and 2 is returned every time, the code the interface documents
        // for no flash support.
        return 2;
    }

    @Override
    public void setExposureCompensation(int value) {
        // Kept unclamped, even though both bounds report 0.
        exposure = value;
    }

    @Override
    public int getExposureCompensation() {
        return exposure;
    }

    @Override
    public int getMaxExposureCompensation() {
        return 0;
    }

    @Override
    public int getMinExposureCompensation() {
        return 0;
    }

    @Override
    public void setFocus() {
    }

    @Override
    public void setAutoFocus(boolean autoFocus) {
    }

    @Override
    public void onConfigurationChanged() {
    }
}
