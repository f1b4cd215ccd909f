/*
 * Stand-in for the vcloud video effect engine (native image conversion, filters and watermarks on
 * the GPU/CPU; a renderer). It converts nothing: conversions return null, so frames are not drawn
 * or sent, and effects leave the frame as it is. Settings are kept.
 */
package com.netease.vcloud.video.effect;

import android.content.Context;
import android.graphics.Bitmap;

public class VideoEffect {

    /**
     * The source layout a caller names when asking for a conversion.
     */
    public enum DataFormat {
        YUV420, NV21, RGBA
    }

    public enum FilterType {
        none
    }

    /** 水印位置 */
    public enum Rect {
        leftTop
    }

    public static class YUVData {
        public byte[] data;
        public int width;
        public int height;
    }

    /**
     * Starts at none, and setFilterType ignores null, so this field is never null.
     */
    private FilterType filterType = FilterType.none;
    private float filterLevel;
    private int beautyLevel;

    /**
     * Neither flag is stored, so later calls behave the same whatever is passed here.
     */
    public void init(Context context, boolean useFilter, boolean useBuffer) {
    }

    public void unInit() {
    }

    public void setFilterType(FilterType type) {
        if (type != null) {
            filterType = type;
        }
    }

    /**
     * Stored as given, with no range check.
     */
    public void setFilterLevel(float level) {
        filterLevel = level;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    /**
     * Returns null for every input, so callers must check for null before using the RGBA buffer.
     */
    public byte[] filterBufferToRGBA(DataFormat format, byte[] data, int width, int height) {
        return null;
    }

    public byte[] filterTextureToRGBA(int textureId, int width, int height) {
        return null;
    }

    /**
     * Returns a null array rather than an empty one, so callers must check for null before
     * indexing.
     */
    public YUVData[] TOYUV420(byte[] data, DataFormat format, int width, int height, int xPadding, int yPadding,
                              int targetWidth, int targetHeight, boolean mirror, boolean rotate) {
        return null;
    }

    /**
     * dst is left untouched, so it keeps whatever it held before the call.
     */
    public static void TOARGB(byte[] src, int format, int width, int height, byte[] dst) {
    }

    public static void YUVScale(byte[] src, int width, int height, byte[] dst, int dstWidth, int dstHeight) {
    }

    public static void glReadPixelsPBO(int x, int y, int width, int height, int format, int type) {
    }

    /**
     * The bitmap is not kept, so a later effectWater leaves the frame as it was.
     */
    public void addWaterMark(Bitmap bitmap, Rect rect, int x, int y) {
    }

    public void addDynamicWaterMark(Bitmap[] bitmaps, Rect rect, int x, int y, int interval, int fps, boolean loop) {
    }

    public void addGraffiti(Bitmap bitmap, int x, int y) {
    }

    /**
     * yuv.data is not modified.
     */
    public void effectWater(YUVData yuv) {
    }

    public void effectDynamicWater(YUVData yuv, boolean mirror) {
    }

    public void effectGraffiti(YUVData yuv) {
    }
}
