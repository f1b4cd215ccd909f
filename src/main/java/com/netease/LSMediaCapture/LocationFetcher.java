/*
 * Runs on its own thread to copy the device location into the streamer's lastLocation, skipping
 * when no device helper exists and swallowing any failure.
 */
package com.netease.LSMediaCapture;

final class LocationFetcher extends Thread {
    final MediaCaptureImpl streamer;

    LocationFetcher(MediaCaptureImpl streamer) {
        this.streamer = streamer;
    }

    @Override
    public final void run() {
        try {
            if (this.streamer.deviceUtil != null) {
                this.streamer.lastLocation = this.streamer.deviceUtil.getLocation();
            }
        } catch (Exception e) {
        }
    }
}
