/*
 * An immutable width and height pair, set once in the constructor and read through width() and
 * height(). No value is checked, so zero or negative sizes pass through unchanged.
 */
package com.netease.vcloud.video.capture.camera;

public class CaptureSize {
    private final int width;
    private final int height;

    public CaptureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
