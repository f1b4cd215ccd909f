/*
 * Encrypts a string with AES in ECB mode with PKCS7 padding from the BC provider and returns the
 * ciphertext as US-ASCII Base64 text. The 16-character key is built from the VALUE offset table.
 */
package com.netease.galaxy;

import android.text.TextUtils;

import it.sauronsoftware.base64.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Galaxy数据加密
 */
class Encrypt {

    private static final int TYPE_0 = 0;

    // 密钥字符偏移量
    private static final int[] VALUE = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Each character is the previous one minus its VALUE offset, starting from 'a' minus VALUE[0],
     * so the offsets add up and the result has one character per table entry.
     */
    private static String getRandomString() {
        StringBuilder result = new StringBuilder();
        int last = 0;
        for (int i = 0, count = VALUE.length; i < count; i++) {
            if (i == 0) {
                last = 'a' - VALUE[i];
                result.append((char) last);
            } else {
                result.append((char) (last - VALUE[i]));
                last -= VALUE[i];
            }
        }
        return result.toString();
    }

    static String encryptParams(String param) {
        return getEncryptedParams(param, TYPE_0);
    }

    private static String getEncryptedParams(String param, int type) {
        byte[] encrypted = encrypt(param, type);
        return getBase64Str(encrypted);
    }

    private static String getBase64Str(byte[] data) {
        return encodeToString(data, 0);
    }

    private static String getBase64Str(String data) {
        return !TextUtils.isEmpty(data) ? getBase64Str(data.getBytes()) : "";
    }

    /**
     * Any exception thrown while encoding is caught and yields an empty string.
     */
    private static String encodeToString(byte[] input, int flag) {
        String result = "";
        try {
            result = new String(Base64.encode(input, flag), "US-ASCII");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static byte[] encrypt(String content, int type) {
        byte[] encrypted = null;
        String keyId = getRandomString();
        try {
            // Only TYPE_0 enforces the 16-character key length. An empty key, a wrong length or
            // any exception during encryption makes the method return null.
            if (TextUtils.isEmpty(keyId) || (type == TYPE_0 && keyId.length() != 16)) {
                return null;
            }
            byte[] fullkey = keyId.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(fullkey, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encrypted = cipher.doFinal(content.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

}
