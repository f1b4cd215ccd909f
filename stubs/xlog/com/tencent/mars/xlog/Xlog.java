// Stand-in for the Mars xlog file appender (com.tencent.mars.xlog): writes no log file; only keeps the console switch.
package com.tencent.mars.xlog;

public class Xlog {
    static volatile boolean consoleLogOpen;

    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }
}
