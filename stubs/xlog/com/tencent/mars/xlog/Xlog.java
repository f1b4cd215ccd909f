// Stand-in for the Mars xlog file appender (com.tencent.mars.xlog): opens the log directory but writes no log
// file; only keeps the console switch.
package com.tencent.mars.xlog;

import java.io.File;

public class Xlog {
    static volatile boolean consoleLogOpen;

    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
        if (logDir != null) {
            new File(logDir).mkdirs();
        }
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }
}
