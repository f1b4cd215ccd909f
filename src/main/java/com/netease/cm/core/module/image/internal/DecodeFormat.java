package com.netease.cm.core.module.image.internal;

/**
 * Bitmap format to decode into.
 */
public enum DecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565
}
