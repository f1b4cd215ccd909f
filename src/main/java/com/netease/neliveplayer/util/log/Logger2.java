/*
 * Forwards messages with their tag to android.util.Log at info and debug levels.
 */
package com.netease.neliveplayer.util.log;

import android.util.Log;

/**
 * 播放器SDK的日志
 */
public class Logger2 {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
