/*
 * Tears down the native output media on its own thread, passing the owner's backgroundPaused flag.
 * mediaReleased is set true whatever the result. Code 8 is then posted for a nonzero return and
 * code 3 for zero.
 */
package com.netease.LSMediaCapture;

final class ReleaseMediaThread extends Thread {
    ReleaseMediaThread(MediaCaptureImpl mediaCaptureImpl, String name) {
        super(name);
        this.owner = mediaCaptureImpl;
    }

    final MediaCaptureImpl owner;

    @Override
    public final void run() {
        lsLogUtil.instance().i("lsMediaCaptureImpl", "releaseMedia call lsMediaNative.UnInitOutMedia()");
        int uninitResult = lsMediaNative.UnInitOutMedia(owner.backgroundPaused);
        owner.mediaReleased = true;
        if (uninitResult != 0) {
            MediaCaptureImpl.sendMessage(8, "stop livestreaming errorr");
        } else {
            MediaCaptureImpl.sendMessage(3, "stop livestreaming finished");
        }
    }
}
