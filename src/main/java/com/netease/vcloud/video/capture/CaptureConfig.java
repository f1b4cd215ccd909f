/*
 * Holds a requested capture width, height and frame-rate range, plus a pixel format. The format
 * starts as NV21 and is replaced by CameraSupport's default only when CameraSupport.isReady(0L) is
 * true at construction. frameSize derives the byte count of one frame from these values. equals
 * and hashCode look only at size and frame rate, so two configs that differ only in format count
 * as equal.
 */
package com.netease.vcloud.video.capture;

import android.graphics.ImageFormat;

import com.netease.vcloud.video.capture.camera.CameraSupport;

/**
 * Capture配置
 */
public class CaptureConfig {
    private int imageFormat = ImageFormat.NV21;
    public final int width;
    public final int height;

    public final FramerateRange framerate;
    public CaptureConfig(int width, int height, int min_fps, int max_fps){
        this.width = width;
        this.height = height;
        this.framerate = new FramerateRange(min_fps, max_fps);
        // The format is read once here; a later change in CameraSupport's state does not update an
        // existing config.
        if (CameraSupport.isReady(0L)) {
            imageFormat = CameraSupport.defaultImageFormat();
        }
    }

    public CaptureConfig(int width, int height, FramerateRange range){
        this.width = width;
        this.height = height;
        this.framerate = range;
        if (CameraSupport.isReady(0L)) {
            imageFormat = CameraSupport.defaultImageFormat();
        }
    }

    public int frameSize() {
        return frameSize(width, height, imageFormat);
    }

    public int imageFormat() {
        return imageFormat;
    }

    /**
     * Only NV21 is handled, and any other format throws, so frameSize() fails whenever
     * CameraSupport supplied a different default. Example: 640x480 NV21 at 12 bits per pixel gives
     * 640*480*12/8 = 460800 bytes.
     */
    private static int frameSize(int width, int height, int imageFormat) {
        if (imageFormat != ImageFormat.NV21) {
            throw new UnsupportedOperationException("Don't know how to calculate "
                    + "the frame size of non-NV21 image formats.");
        }
        return width * height * ImageFormat.getBitsPerPixel(imageFormat) / 8;
    }

    @Override
    public String toString(){
        // Prints the range divided by 1000; for example, 1280x720 with range 15000..30000 prints
        // "1280x720@[15.0:30.0]".
        return width + "x" + height + "@" + framerate;
    }

    @Override
    public boolean equals(Object o){
        boolean ret = false;
        if(o instanceof  CaptureConfig){
            CaptureConfig captureconfig = (CaptureConfig)o;
            if(width == captureconfig.width && height == captureconfig.height && framerate.equals(captureconfig.framerate)){
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public int hashCode(){
        // Uses only the fields that equals compares, so equal configs always hash alike.
        return (width * 65497 + height) * 251 + 1 + framerate.hashCode();
    }

    /**
     * min and max are public and mutable, so changing them after a range is used as a hash key
     * changes its hashCode.
     */
    public static class FramerateRange {
        public int min;
        public int max;

        public FramerateRange(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public String toString() {
            return "[" + (min/1000f) + ":" + (max/1000f) + "]";
        }
        @Override
        public boolean equals(Object o){
            boolean ret = false;
            if(o instanceof  FramerateRange){
                FramerateRange framerate = (FramerateRange)o;
                if(min == framerate.min && max == framerate.max){
                    ret = true;
                }
            }
            return ret;
        }

        @Override
        public int hashCode(){
            return 65537 * min + 1 + max;
        }
    }
}
