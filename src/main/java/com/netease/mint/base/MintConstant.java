package com.netease.mint.base;

import com.netease.mint.platform.network.BaseRequestService;
import com.netease.mint.platform.network.EnvironmentType;
import com.netease.mint.tools.SharedPreferenceUtils;

/**
 * The app's environment and the web host derived from it.
 */
public class MintConstant {

    public static EnvironmentType environmentType = EnvironmentType.test;

    /**
     * Set once by MintLivePlatformHelper.initEnvironment from getWebHost().
     */
    public static String WEB_HOST;

    /**
     * Address of the new APK, taken from the update check.
     */
    public static String APKURL;

    public static String getWebHost() {
        switch (environmentType) {
            case test:
                return BaseRequestService.getTestWebHost();
            case preview:
                return BaseRequestService.WEB_HOST_Preview;
            default:
                return BaseRequestService.WEB_HOST_Online;
        }
    }

    /**
     * Offline web packages are used except where the developer settings turned them off.
     */
    public static boolean useOffline() {
        return SharedPreferenceUtils.getInstance().getBoolean("testOfflineToggle", true);
    }
}
