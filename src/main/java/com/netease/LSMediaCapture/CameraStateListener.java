/*
 * Public callbacks for camera open success or failure, the camera switch result, missing flash and
 * snapshot bitmaps.
 */
package com.netease.LSMediaCapture;

import android.graphics.Bitmap;

public interface CameraStateListener {
    void onOpenCameraSuccess();

    void onOpenCameraError();

    void onSwitchCameraFinished(boolean resultValue);

    void onCameraNoFlash();

    void onSnapshot(Bitmap bmp);
}
