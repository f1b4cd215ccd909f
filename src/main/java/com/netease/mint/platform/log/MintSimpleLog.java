/*
 * Static logging helpers over android.util.Log. Each message starts with the caller's thread,
 * method, file and line, read from the stack trace, and then appends each argument's toString with
 * no separator. Calls without a tag use a shared default tag. The DEBUG flag only affects the i
 * methods: they log at INFO priority when it is set and at DEBUG otherwise.
 */
package com.netease.mint.platform.log;

import android.util.Log;

import java.util.Formatter;

/**
 * @Description: 统一 log 工具类
 */
public class MintSimpleLog {
    /**
     * Public and mutable, so any code can switch the priority used by i and iTag at runtime.
     */
    public static boolean DEBUG =false;
    private static String DEFAULT_TAG = "MintLog";

    /** log 单独设置 tag */
    public static void iTag(String tag,Object... args){
        if (isDebug()) {
            Log.i(tag,format(args));
        } else {
            Log.d(tag, format(args));
        }
    }

    /** log 统一默认 tag */
    public static void i(Object...args){
        if (isDebug()) {
            Log.i(DEFAULT_TAG,format(args));
        } else {
            Log.d(DEFAULT_TAG, format(args));
        }
    }

    /** log 单独设置 tag */
    public static void eTag(String tag,Object ... args){
        Log.e(tag,format(args));
    }

    /** log 单独设置 tag */
    public static void eTag(Throwable throwable,String tag,Object ... args){
        Log.e(tag,format(args),throwable);
    }

    /** log 统一默认 tag */
    public static void e(Object...args){
        Log.e(DEFAULT_TAG,format(args));
    }

    /** log 统一默认 tag */
    public static void e(Throwable throwable,Object... message){
        Log.e(DEFAULT_TAG,format(message),throwable);
    }

    /** log 单独设置 tag */
    public static void vTag(String tag,Object ... args){
        Log.v(tag,format(args));
    }

    /** log 统一默认 tag */
    public static void v(Object ...args){
        Log.v(DEFAULT_TAG,format(args));
    }

    /** log 单独设置 tag */
    public static void wTag(String tag,Object ... args){
        Log.d(tag,format(args));
    }

    /** log 统一默认 tag */
    public static void w(Object ... args){
        Log.d(DEFAULT_TAG,format(args));
    }

    /** log 单独设置 tag */
    public static void dTag(String tag,Object ... args){
        Log.d(tag,format(args));
    }

    /** log 统一默认 tag */
    public static void d(Object ... args){
        Log.d(DEFAULT_TAG,format(args));
    }

    /**
     * Every argument must be non-null because toString is called on each one; with no arguments,
     * only the header is logged.
     */
    private static String format(Object... args){
        StringBuilder builder = new StringBuilder();
        builder.append("\n").append(processTagAndHead()).append("\n");
        for (Object arg : args) {
            builder.append(arg.toString());
        }

        return builder.toString();
    }

    /** 取调用日志方法处的线程名、方法名、文件名和行号 */
    private static String processTagAndHead() {
        StackTraceElement[] trace = (new Throwable()).getStackTrace();
        // Index 3 assumes a fixed call depth: frame 0 is this method, 1 is format, 2 is the public
        // log method, and 3 is its caller. Adding another wrapper layer would report the wrong
        // frame.
        StackTraceElement caller = trace[3];
        String fileName = caller.getFileName();
        // When the frame has no file name, one is derived from the class: com.a.Foo$Bar becomes
        // Foo$Bar, then Foo, then Foo.java.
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

            fileName = className + ".java";
        }
        Formatter formatter = new Formatter();
        // Produces a header such as "main, onCreate(Foo.java:42)".
        return formatter.format("%s, %s(%s:%d)",
                Thread.currentThread().getName(),
                caller.getMethodName(),
                fileName,
                caller.getLineNumber()).toString();
    }

    private static boolean isDebug(){
        return DEBUG;
    }
}
