/*
 * Passes through the OkHttp client, the common request parameter map and the host from
 * BaseRequestService, and builds a cache directory path.
 */
package com.meicam.wangyi.utils;

import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.network.BaseRequestService;

import java.io.File;
import java.util.HashMap;

import okhttp3.OkHttpClient;

public class BeautyCameraHelper {

    public static OkHttpClient getOkHttpClient() {
        return BaseRequestService.getOkHttpClient();
    }

    public static HashMap getNetNormalMapData() {
        return BaseRequestService.getMapData();
    }

    public static String getBaseUrl() {
        return BaseRequestService.getHost();
    }

    public static String getRootpath() {
        File fileRoot = PlatformConfig.getAppContext().getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage isn't available, so the internal
        // cache directory is used then.
        if (fileRoot == null) {
            fileRoot = PlatformConfig.getAppContext().getCacheDir();
        }
        // The path always ends with a separator, e.g. "/x/cache" becomes "/x/cache/".
        return fileRoot + File.separator;
    }
}
