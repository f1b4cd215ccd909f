/*
 * Builds the download directory path as the "neliveplayer" folder under the app's internal files
 * directory, using the context held by NESDKManager.
 */
package com.netease.neliveplayer.util.storage;

import android.content.Context;

import com.netease.neliveplayer.NESDKManager;

import java.io.File;

/**
 * 播放器SDK下载文件的存放目录
 */
public class StorageUtil {

    public static String getStoragePath() {
        Context context = NESDKManager.getContext();
        // Returns null when no context is set; the directory itself is not created here.
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), "neliveplayer").getAbsolutePath();
    }
}
