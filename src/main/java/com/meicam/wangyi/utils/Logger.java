package com.meicam.wangyi.utils;

import android.util.Log;

/**
 * Log lines of the upload work, under the tag "svupload" unless one is given.
 */
public class Logger {
    private static final String TAG = "svupload";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
