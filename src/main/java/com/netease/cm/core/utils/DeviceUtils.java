/*
 * Reads the manufacturer, model, release string and SDK level from android.os.Build constants,
 * which stay fixed for the process.
 */
package com.netease.cm.core.utils;

import android.os.Build;

/**
 * Device facts from android.os.Build.
 */
public class DeviceUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** Android release, e.g. "9". */
    public static String getBuildOS() {
        return Build.VERSION.RELEASE;
    }

    public static int getBuildVersionSDK() {
        // SDK_INT is the numeric API level, unlike the release string above.
        return Build.VERSION.SDK_INT;
    }
}
