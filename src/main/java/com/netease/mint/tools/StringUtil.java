/*
 * Null-tolerant string helpers: emptiness checks, phone number checks and masking, number parsing,
 * URL decoding, full-width to half-width conversion and trimming of trailing whitespace.
 */
package com.netease.mint.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collection;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null、空串或只有空白字符
     */
    public static boolean isBlank(String str) {
        // trim removes characters up to U+0020, so "\t \n" counts as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 11 位手机号
     */
    public static boolean isMobileNum(String str) {
        return str != null && str.matches("^1\\d{10}$");
    }

    /**
     * 隐藏手机号中间四位：138****1234
     */
    public static String hideMobiePhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three characters and everything from index 7: "13812345678" gives
        // "138****5678", and longer input keeps its extra tail.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 转整数，格式不对时为 0
     */
    public static int strToInt(String str) {
        try {
            // Null, empty, decimal and out-of-range input all throw NumberFormatException and give
            // 0; "3000000000" is one example.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * URL 解码（UTF-8），失败时原样返回
     */
    public static String decode(String str) {
        if (str == null) {
            return null;
        }
        try {
            // "a%20b" and "a+b" both decode to "a b"; a malformed escape such as "%zz" throws, and
            // the input comes back unchanged.
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return str;
        }
    }

    /**
     * 全角转半角
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // U+3000, the ideographic space, becomes an ASCII space. Full-width characters U+FF01
            // to U+FF5E shift down by 65248 onto ASCII 33 to 126, so '！' (65281) becomes '!'.
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 去掉末尾空白
     */
    public static String trimRight(String str) {
        if (str == null) {
            return null;
        }
        int end = str.length();
        while (end > 0 && Character.isWhitespace(str.charAt(end - 1))) {
            end--;
        }
        // A string of only whitespace yields an empty string.
        return str.substring(0, end);
    }
}
