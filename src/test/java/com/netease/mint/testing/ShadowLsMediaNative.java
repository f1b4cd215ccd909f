package com.netease.mint.testing;

import com.netease.LSMediaCapture.MediaCaptureImpl;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.LSMediaCapture.lsMediaNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The native push library on the JVM (a device: nothing is encoded or sent). Robolectric answers its
 * natives with defaults, except: InitOutMedia hands the push address back, as a library that opened its
 * output does, so the capture goes on instead of reporting an output error; and while that output is open
 * (until UnInitOutMedia), GetStaticsData reports the stream the app configured as encoded and sent: the
 * frame rate and bit rates it was set to (the capture's video settings and audio bit rate).
 */
@Implements(value = lsMediaNative.class, isInAndroidSdk = false)
public class ShadowLsMediaNative {

    private static volatile lsMediaCapture.StreamType streaming;

    @Resetter
    public static void reset() {
        streaming = null;
    }

    @Implementation
    protected static String InitOutMedia(String url, int width, int height, int stachtotalsize) {
        // the caller passes the format and stream type ordinals in the width and height places
        streaming = lsMediaCapture.StreamType.values()[height];
        return url;
    }

    @Implementation
    protected static int UnInitOutMedia(boolean videoOnly) {
        streaming = null;
        return 0;
    }

    @Implementation
    protected static int GetStaticsData(int[] data) {
        Arrays.fill(data, 0);
        lsMediaCapture.StreamType type = streaming;
        // the capture that owns the callback handler is the one that opened the output
        Object handler = ReflectionHelpers.getStaticField(MediaCaptureImpl.class, "callbackHandler");
        if (type == null || handler == null) {
            return 0;
        }
        Object capture = ReflectionHelpers.getField(handler, "this$0");
        lsMediaCapture.VideoPara video = ReflectionHelpers.getField(capture, "videoPara");
        if (type != lsMediaCapture.StreamType.AUDIO && video != null) {
            data[0] = data[4] = video.getFps();
            data[1] = data[5] = data[9] = video.getBitrate();
        }
        if (type != lsMediaCapture.StreamType.VIDEO) {
            data[8] = data[10] = ReflectionHelpers.<Integer>getField(capture, "audioBitrate");
        }
        data[11] = data[9] + data[10];
        return 0;
    }
}
