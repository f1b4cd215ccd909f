package com.netease.mint.testing;

import com.netease.LSMediaCapture.lsMediaNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native push library on the JVM (a device: nothing is encoded or sent). Robolectric answers its
 * natives with defaults; only InitOutMedia differs: it hands the push address back, as a library that
 * opened its output does, so the capture goes on instead of reporting an output error.
 */
@Implements(value = lsMediaNative.class, isInAndroidSdk = false)
public class ShadowLsMediaNative {

    @Implementation
    protected static String InitOutMedia(String url, int width, int height, int stachtotalsize) {
        return url;
    }
}
