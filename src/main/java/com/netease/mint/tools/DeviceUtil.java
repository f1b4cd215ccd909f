/*
 * Supplies device facts: an identifier resolved once per process and cached in a static field, the
 * OS release string, and vibration. When ANDROID_ID is empty, the identifier falls back to a UUID
 * persisted in private preferences, so it survives restarts.
 */
package com.netease.mint.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息工具
 */
public class DeviceUtil {

    private static final String PREF_NAME = "mint_device";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * Process-wide cache; once set, later calls skip the settings and preference lookups.
     */
    private static String sDeviceId;

    /**
     * 设备标识：ANDROID_ID，取不到时用首次生成并保存的 UUID
     */
    public static synchronized String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            id = sp.getString(KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(id)) {
                // Gives 32 hex characters once the dashes are removed from the 36-character UUID.
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString(KEY_DEVICE_ID, id).apply();
            }
        }
        sDeviceId = id;
        return sDeviceId;
    }

    /**
     * 系统版本名，如 9
     */
    public static String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 震动
     *
     * @param milliseconds 时长
     */
    public static void vibrate(Activity activity, int milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
