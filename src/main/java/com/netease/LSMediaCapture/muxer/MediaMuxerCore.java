/*
 * Stand-in for the MP4 muxer that the native push library writes encoded samples into (an encoder
 * side device). It keeps the file path, track count and video format it is given; no file is
 * written.
 */
package com.netease.LSMediaCapture.muxer;

public class MediaMuxerCore {

    private String path;
    private int trackCount;
    private int videoWidth;
    private int videoHeight;
    private int videoFps;
    private boolean videoStopped;
    private boolean audioStopped;

    public void init(String path, int trackCount) {
        this.path = path;
        this.trackCount = trackCount;
        videoStopped = false;
        audioStopped = false;
    }

    public void initVideo(int width, int height, int fps) {
        videoWidth = width;
        videoHeight = height;
        videoFps = fps;
    }

    public void stopVideo() {
        videoStopped = true;
    }

    public void stopAudio() {
        audioStopped = true;
    }

    public void unInit() {
        path = null;
        trackCount = 0;
    }
}
