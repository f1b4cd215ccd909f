/*
 * Validates mobile numbers and email addresses with patterns that must match the whole input; null
 * input gives false.
 */
package com.netease.mint.tools;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtil {

    /** 简单手机号：1 开头的 11 位数字 */
    private static final String REGEX_MOBILE_SIMPLE = "^1\\d{10}$";
    /**
     * Example: "a.b-c@x-y.cn" matches; after the @ there must be at least one dot followed by word
     * characters.
     */
    private static final String REGEX_EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

    public static boolean isMobileSimple(String input) {
        return input != null && Pattern.matches(REGEX_MOBILE_SIMPLE, input);
    }

    public static boolean isEmail(String input) {
        return input != null && Pattern.matches(REGEX_EMAIL, input);
    }
}
