/*
 * Hashes strings with MD5 into lowercase hex via Md5Util.toHex, and builds a request signature
 * from token, timestamp and random, in that order.
 */
package com.netease.mint.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class EncrypUtil {

    /**
     * 字符串的 MD5，小写十六进制
     */
    public static String encryptedToMD5(String str) {
        // Null input yields null; so does a missing algorithm or charset.
        if (str == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return Md5Util.toHex(digest.digest(str.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 请求签名：MD5(token + timestamp + random)；token 为空时为空串
     */
    public static String encryptPrPrMD5(String token, String timestamp, String random) {
        if (StringUtil.isBlank(token)) {
            return "";
        }
        // Plain concatenation with no separator; a null timestamp or random adds the text "null".
        return encryptedToMD5(token + timestamp + random);
    }
}
