package com.netease.mint.mvp.push;

import android.app.Application;

/**
 * Registration with the system push service. Stand-in: no push service is reachable in this
 * build, so it only keeps the registration state and has no signature to give.
 */
public class PushServiceUtil {

    private static Application sApplication;
    private static boolean sStarted;

    public static void initAndRegisterServiceManager(Application application) {
        sApplication = application;
        sStarted = true;
    }

    public static void startServiceManager() {
        sStarted = sApplication != null;
    }

    public static void unBindPushAccount() {
        sStarted = false;
    }

    public static String getPushSignature() {
        return "";
    }
}
