/*
 * True for null or zero length; whitespace-only strings count as non-empty.
 */
package com.netease.LSMediaCapture.util.string;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
