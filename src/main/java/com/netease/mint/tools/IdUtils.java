/*
 * Turns a string into a numeric id: the CRC32 of its UTF-8 bytes, as an unsigned decimal string
 * from 0 to 4294967295. Null and empty input give the same id.
 */
package com.netease.mint.tools;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

/**
 * id 工具
 */
public class IdUtils {

    /**
     * 由字符串（如设备 id）生成稳定的数字 id
     */
    public static String genID(String source) {
        CRC32 crc32 = new CRC32();
        try {
            crc32.update((source == null ? "" : source).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            crc32.update((source == null ? "" : source).getBytes());
        }
        return String.valueOf(crc32.getValue());
    }
}
