/*
 * Produces request signatures as the lowercase hex MD5 of concatenated strings.
 */
package com.netease.mint.platform.network.impl;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 网络层的签名工具
 */
public class EncrypUtilI {

    /**
     * 请求签名 encryptToken：token、时间戳、随机数依次拼接后的 MD5（32 位小写十六进制）。
     * token 为空时返回 null。
     */
    public static String encryptPrPrMD5(String token, String timeStamp, String random) {
        if (token == null) {
            return null;
        }
        return md5(token + timeStamp + random);
    }

    private static String md5(String source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns a signed byte into 0 to 255, so -1 becomes ff. A single-digit
                // result such as a is padded to 0a, so each byte gives exactly two characters.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Either failure returns null, the same result as a missing token.
            return null;
        }
    }
}
