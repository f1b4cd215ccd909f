/*
 * Static wrappers that write a tag and message to Android logcat at verbose, debug, info, warning
 * or error level.
 */
package com.netease.cm.core.log;

import android.util.Log;

/**
 * Log of the core library, written to logcat.
 */
public class NTLog {

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it is passed to Log.
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
