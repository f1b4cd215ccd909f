// Stand-in for the video-editing SDK (com.meicam.sdk): a plain value class, width and height.
package com.meicam.sdk;

public class NvsSize {
    public int width;
    public int height;

    public NvsSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
