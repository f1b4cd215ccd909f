/*
 * Measures and empties the app's internal and external cache directories, both taken from
 * PlatformConfig's application context. getFolderSize adds up file lengths recursively, and
 * formatSize turns the byte count into KB, MB or GB text. cleanApplicationData deletes each entry
 * inside the two directories through FileOperator, keeping the directories themselves. It then
 * stores the size measured afterwards under KEY_LAST_NOT_CLEAR.
 */
package com.netease.mint.util;

import android.content.Context;

import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.tools.SharedPreferenceUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用缓存：计算大小、清除
 */
public class AppFileUtil {

    /**
     * 清除后仍剩下的大小，设置页据此把它显示为 0KB
     */
    private static final String KEY_LAST_NOT_CLEAR = "last_not_clear";

    /**
     * 内部与外部缓存目录的总大小，如 "1.25MB"
     */
    public static String caculateCacheSize() {
        Context context = PlatformConfig.getAppContext();
        // getExternalCacheDir can be null when external storage is unavailable; getFolderSize
        // counts null as 0.
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * 清除内部与外部缓存目录，并记下清不掉的大小
     */
    public static void cleanApplicationData() {
        Context context = PlatformConfig.getAppContext();
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        // Measured after deleting, so it holds what could not be removed, in the same text form as
        // caculateCacheSize.
        SharedPreferenceUtils.getInstance().putString(KEY_LAST_NOT_CLEAR, caculateCacheSize());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            // A plain file counts its own length; directories recurse, and a directory whose
            // listing fails counts as 0.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileOperator.deleteFile(child);
            }
        }
    }

    private static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        // Below 1024 KB the result stays in KB: 512 bytes gives 0.5KB, while 1,310,720 bytes is
        // 1280 KB and so becomes 1.25MB; "#.##" keeps at most two decimals and drops trailing
        // zeros.
        double kb = size / 1024.0;
        if (kb < 1024) {
            return df.format(kb) + "KB";
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return df.format(mb) + "MB";
        }
        return df.format(mb / 1024.0) + "GB";
    }
}
