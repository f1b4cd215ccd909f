/*
 * Sets up and writes to an Xlog-backed log. Building a MintLog from a Build opens Xlog with the
 * builder's level, mode, directories and file prefix, then installs it as the implementation
 * behind Log. The static i/e/v/w/d methods and their Tag variants all write through Log. Each
 * message starts with a header naming the calling thread, method, file and line, which is found by
 * going a fixed number of frames up the stack, so those static methods have to be called directly
 * by the code being logged.
 */
package com.netease.logutils;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.util.Formatter;

@SuppressWarnings("ALL")
public class MintLog {

    /**
     * Tag used by the logging methods that take no tag argument.
     */
    private static String DEFAULT_TAG = "MintLog";
    private boolean isConsoleLogOpen;
    private int level;
    private int mode;
    private String logDir;
    private String cacheDir;
    private String logFilePrefix;

    /**
     * This is the only place Xlog gets opened, and each new instance calls Xlog.open again with
     * its own builder's settings.
     */
    public MintLog(Build build){
        isConsoleLogOpen = build.isConsoleLogOpen;
        level = build.level;
        mode = build.mode;
        logDir = build.logDir;
        cacheDir = build.cacheDir;
        logFilePrefix = build.logFilePrefix;
        initXLog();
    }

    public static void iTag(String tag, Object... msg) {
        Log.i(tag, format(msg));
    }

    public static void i(Object... msg) {
        Log.i(DEFAULT_TAG, format(msg));
    }


    public static void eTag(String tag, Object... msg) {
        Log.e(tag, format(msg));
    }

    public static void e(Object... msg) {
        Log.e(DEFAULT_TAG, format(msg));
    }


    public static void vTag(String tag, Object... msg) {
        Log.v(tag, format(msg));
    }

    public static void v(Object... msg) {
        Log.v(DEFAULT_TAG, format(msg));
    }


    /**
     * Both w and wTag write through Log.w, so their entries carry warning level.
     */
    public static void wTag(String tag, Object... msg) {
        Log.w(tag, format(msg));
    }

    public static void w(Object... msg) {
        Log.w(DEFAULT_TAG, format(msg));
    }


    public static void dTag(String tag, Object... msg) {
        Log.d(tag, format(msg));
    }

    public static void d(Object... msg) {
        Log.d(DEFAULT_TAG, format(msg));
    }

    /**
     * Appends every message object with no separator after a newline, the caller header and
     * another newline, so a null element appears as "null" and a call with no objects logs only
     * the header lines.
     */
    private static String format(Object... msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n").append(processTagAndHead()).append("\n");
        for (Object obj : msg) {
            sb.append(obj);
        }
        return sb.toString();
    }

    private void initXLog() {
        Xlog.open(true, level, mode, cacheDir, logDir, logFilePrefix, "");
        Xlog.setConsoleLogOpen(isConsoleLogOpen);
        // From here on, the static methods' Log calls reach Xlog.
        Log.setLogImp(new Xlog());
    }


    public static void appenderClose() {
        Log.appenderClose();
    }

    public static void appenderFlush() {
        Log.appenderFlush(false);
    }


    public static Build newBuild(){
        return new Build();
    }


    private static String processTagAndHead() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // Frame 0 is this method, 1 is format, 2 is the public logging method and 3 is its caller,
        // so any other call path to format would report the wrong frame.
        StackTraceElement caller = trace[3];
        String fileName = caller.getFileName();
        // With no file name in the frame, one is built from the class name, e.g. "com.a.Foo$1"
        // splits to "Foo$1", is cut at '$' to "Foo" and becomes "Foo.java".
        if (fileName == null) {
            String className = caller.getClassName();
            String[] classNameInfo = className.split("\\.");
            if (classNameInfo.length > 0) {
                className = classNameInfo[classNameInfo.length - 1];
            }
            int index = className.indexOf('$');
            if (index != -1) {
                className = className.substring(0, index);
            }

            //此处习惯性都用java结尾
            fileName = className + ".java";
        }

        String tId = Thread.currentThread().getName();
        // 将tag改为文件名:行号
        return new Formatter().format("%s, %s(%s:%d)", tId, caller.getMethodName(), fileName, caller.getLineNumber()).toString();
    }

    /**
     * Defaults are console output off, level 1, mode 0, the manager's LOGDIR and FILE_PREFIX, and
     * a null cache directory.
     */
    public static class Build{
        private boolean isConsoleLogOpen = false;
        private int level = 1;
        private int mode = 0;
        private String cacheDir;
        private String logDir = MintLogManager.LOGDIR;
        private String logFilePrefix = MintLogManager.FILE_PREFIX;

        public Build isConsoleLogOpen(boolean isConsoleLogOpen){
            this.isConsoleLogOpen = isConsoleLogOpen;
            return this;
        }

        public Build setLogMode(int mode){
            // Any value other than 0 or 1 falls back to 0 instead of being rejected.
            if(mode != 0 && mode != 1){
                this.mode = 0;
            }else{
                this.mode = mode;
            }
            return this;
        }

        public Build setLogLevel(int level){
            // A negative level becomes 1, the same as the default, and no upper bound is checked.
            if(level < 0) {
                level = 1;
            }
            this.level = level;
            return this;
        }

        public Build setLogDir(String logDir){
            // A null or empty directory keeps the current value, which is LOGDIR unless changed
            // earlier.
            if(!TextUtils.isEmpty(logDir)){
                this.logDir = logDir;
            }
            return this;
        }

        public Build setCacheDir(String cacheDir){
            // Unlike the other setters this takes any value, including null or empty.
            this.cacheDir = cacheDir;
            return this;
        }
        public Build setLogFilePrefix(String logFilePrefix){
            if(!TextUtils.isEmpty(logFilePrefix)) {
                this.logFilePrefix = logFilePrefix;
            }
            return this;
        }

        public MintLog build(){
            return new MintLog(this);
        }

    }
}
