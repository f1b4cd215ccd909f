/*
 * Static logging wrapper over android.util.Log that puts the calling thread, method, file and line
 * in front of each message. Each public method picks a tag, either the one given or DEFAULT_TAG,
 * and a log level. It then calls format, which adds the header built by processTagAndHead. The w
 * methods log at debug level, and because isDebug returns false, iTag and i also take their Log.d
 * branch.
 */
package com.netease.mint.platform.player.misc;

import android.util.Log;

import java.util.Formatter;

/**
 * mint android平台下log日志
 */
public class MintSimpleLog {

    /**
     * Tag used by i, e, v, w and d, the methods that take no tag argument.
     */
    private static String DEFAULT_TAG = "MintLog";

    //是否开启debug模式
    public static boolean DEBUG = false;

    /**
     * 指定TAG输出 debug模式下为i 否则为d
     */
    public static void iTag(String tag, Object... messages) {
        if (isDebug()) {
            android.util.Log.i(tag, format(messages));
        } else {
            android.util.Log.d(tag, format(messages));
        }
    }

    /**
     * 默认TAG输出 debug模式下为i 否则为d
     */
    public static void i(Object... messages) {
        if (isDebug()) {
            android.util.Log.i(DEFAULT_TAG, format(messages));
        } else {
            android.util.Log.d(DEFAULT_TAG, format(messages));
        }
    }

    /**
     * 指定标签的错误输出。在release和debug版本都输出
     */
    public static void eTag(String tag, Object... messages) {
        android.util.Log.e(tag, format(messages));
    }

    /**
     * 指定标签的错误输出。在release和debug版本都输出
     */
    public static void eTag(Throwable e, String tag, Object... messages) {
        android.util.Log.e(tag, format(messages), e);
    }

    /**
     * 错误输出使用默认TAG格式
     */
    public static void e(Object... messages) {
        android.util.Log.e(DEFAULT_TAG, format(messages));
    }

    /**
     * 错误输出使用默认TAG格式，同时输出堆栈信息.
     */
    public static void e(Throwable e, Object... message) {
        android.util.Log.e(DEFAULT_TAG, format(message), e);
    }

    public static void vTag(String tag, Object... messages) {
        android.util.Log.v(tag, format(messages));
    }

    public static void v(Object... messages) {
        android.util.Log.v(DEFAULT_TAG, format(messages));
    }

    /**
     * 警告输出，以d级别输出。
     */
    public static void wTag(String tag, Object... messages) {
        android.util.Log.d(tag, format(messages));
    }

    /**
     * 警告输出使用默认TAG格式。
     */
    public static void w(Object... messages) {
        android.util.Log.d(DEFAULT_TAG, format(messages));
    }


    /**
     * 指定标签输出
     */
    public static void dTag(String tag, Object... messages) {
        android.util.Log.d(tag, format(messages));
    }

    /**
     * 提示信息输出使用默认TAG格式
     */
    public static void d(Object... messages) {
        android.util.Log.d(DEFAULT_TAG, format(messages));
    }

    /**
     * @param messages 要格式化的log
     * @return 格式化后的文本，包括当前线程信息+调用位置
     */
    private static String format(Object... messages) {
        // The header goes on its own line between two newlines. The message objects are joined
        // with no separator, so ("id=", 5) becomes "id=5".
        StringBuilder sb = new StringBuilder();
        sb.append("\n").append(processTagAndHead()).append("\n");
        for (Object msg : messages) {
            sb.append(msg.toString());
        }
        return sb.toString();
    }

    /**
     * 取得调用堆栈第3层的信息。有文件名，方法，线程，行号
     */
    private static String processTagAndHead() {
        // Index 0 is this method, 1 is format, 2 is the public log method and 3 is its caller.
        // This depth holds because every public method calls format directly, and format calls
        // this method directly.
        StackTraceElement[] traces = (new Throwable()).getStackTrace();
        StackTraceElement targetElement = traces[3];
        String fileName = targetElement.getFileName();
        // With no file name in the frame, it is rebuilt from the class name: "com.x.Outer$Inner"
        // is cut to "Outer$Inner", then to "Outer", giving "Outer.java".
        if (null == fileName) {
            String cn = targetElement.getClassName();
            String[] cns = cn.split("\\.");
            if (cns.length > 0) {
                cn = cns[cns.length - 1];
            }
            int index = cn.indexOf('$');
            if (-1 != index) {
                cn = cn.substring(0, index);
            }
            fileName = cn + ".java";
        }

        String tName = Thread.currentThread().getName();
        // Produces text such as "main, onCreate(Outer.java:42)": the thread name, then the method,
        // then the file and line.
        return new Formatter().format("%s, %s(%s:%d)",
                tName, targetElement.getMethodName(), fileName,
                targetElement.getLineNumber()).toString();
    }

    /**
     * 是否为debug模式，当前始终关闭
     */
    private static boolean isDebug() {
        return false;
    }

}
