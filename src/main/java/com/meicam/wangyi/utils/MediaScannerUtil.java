package com.meicam.wangyi.utils;

import android.media.MediaScannerConnection;

import com.netease.mint.platform.base.PlatformConfig;

/**
 * Tells the media store about a new file, so galleries list it.
 */
public class MediaScannerUtil {
    public static void scanFile(String filePath, String mimeType) {
        if (filePath == null || PlatformConfig.getAppContext() == null) {
            return;
        }
        MediaScannerConnection.scanFile(PlatformConfig.getAppContext(), new String[]{filePath},
                new String[]{mimeType}, null);
    }
}
