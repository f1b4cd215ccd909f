// Stand-in for the Mars xlog facade (com.tencent.mars.xlog): no log file; lines go to the console (android.util.Log) only when the console switch is on.
package com.tencent.mars.xlog;

public class Log {
    private static Xlog logImp;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void appenderClose() {
    }

    public static void appenderFlush(boolean isSync) {
    }

    public static void v(String tag, String msg) {
        if (Xlog.consoleLogOpen) {
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (Xlog.consoleLogOpen) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (Xlog.consoleLogOpen) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (Xlog.consoleLogOpen) {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (Xlog.consoleLogOpen) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }
}
