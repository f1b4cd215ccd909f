/*
 * Routes log messages to NTLog at verbose, debug, info, warning and error levels, but only while a
 * shared static switch is on; the one-argument forms use a fixed tag and the two-argument forms
 * take the caller's tag.
 */
package com.netease.galaxy;

import com.netease.cm.core.log.NTLog;

public class Logger {
    private static final String TAG = "EXAMPLE GALAXY";

    /**
     * Off by default, so nothing is logged until setEnabled(true) is called; it is a plain static
     * field read by every method.
     */
    private static boolean LOG_ENABLED = false;

    /**
     * Package-private, so only code in this package can turn logging on or off.
     */
    static void setEnabled(final boolean enabled) {
        LOG_ENABLED = enabled;
    }

    public static void v(String s) {
        if (LOG_ENABLED) {
            NTLog.v(TAG, s);
        }
    }


    public static void d(String s) {
        if (LOG_ENABLED) {
            NTLog.d(TAG, s);
        }
    }


    public static void i(String s) {
        if (LOG_ENABLED) {
            NTLog.i(TAG, s);
        }
    }


    public static void w(String s) {
        if (LOG_ENABLED) {
            NTLog.w(TAG, s);
        }
    }


    public static void e(String s) {
        if (LOG_ENABLED) {
            NTLog.e(TAG, s);
        }
    }

    public static void v(String tag, String s) {
        if (LOG_ENABLED) {
            NTLog.v(tag, s);
        }
    }


    public static void d(String tag, String s) {
        if (LOG_ENABLED) {
            NTLog.d(tag, s);
        }
    }


    public static void i(String tag, String s) {
        if (LOG_ENABLED) {
            NTLog.i(tag, s);
        }
    }


    public static void w(String tag, String s) {
        if (LOG_ENABLED) {
            NTLog.w(tag, s);
        }
    }


    public static void e(String tag, String s) {
        if (LOG_ENABLED) {
            NTLog.e(tag, s);
        }
    }
}
