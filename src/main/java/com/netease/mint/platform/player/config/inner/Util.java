/*
 * Static helpers for the player: an integer content-type code chosen from a file name's extension,
 * and a cache directory choice with an internal fallback.
 */
package com.netease.mint.platform.player.config.inner;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 播放器组件用到的工具方法
 */
public class Util {

    /**
     * 按文件名推断媒体类型：2 为 hls (.m3u8)，其他为 3
     */
    public static int inferContentType(String fileName) {
        // Case-insensitive: "a.M3U8" gives 2, while null or "a.mp4" gives 3.
        if (fileName != null && fileName.toLowerCase().endsWith(".m3u8")) {
            return 2;
        }
        return 3;
    }

    /**
     * 缓存目录；preferExternal 为 true 且外部存储可用时用外部缓存目录
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage is mounted, so this check also
        // covers that case.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
