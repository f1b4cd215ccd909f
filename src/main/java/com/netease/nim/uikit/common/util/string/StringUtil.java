/*
 * Counts characters by Unicode code point, treating null as zero.
 */
package com.netease.nim.uikit.common.util.string;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 输入框计字：按字符（码点）计数，一个汉字或一个 emoji 都算一个字
     */
    public static int counterChars(String str) {
        if (str == null) {
            return 0;
        }
        // A surrogate pair counts once: "a😀" has length 3 but counts as 2.
        return str.codePointCount(0, str.length());
    }
}
