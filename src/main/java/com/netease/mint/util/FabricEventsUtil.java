/*
 * Sends custom analytics events through Crashlytics Answers. The map overload adds three
 * attributes to every event: the current time in milliseconds, a formatted date and the device id.
 * It then copies each caller entry whose value is not null and logs the event, dropping it
 * silently if any step throws.
 */
package com.netease.mint.util;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.utils.DateUtil;
import com.netease.mint.tools.DeviceUtil;

import java.util.Map;

public class FabricEventsUtil {

    public static void logCustom(String name) {
        Answers.getInstance().logCustom(new CustomEvent(name));
    }

    /**
     * Logs the bare named event, the same as logCustom(String).
     */
    public static void logCustomAndUser(String name) {
        Answers.getInstance().logCustom(new CustomEvent(name));
    }

    public static void logCustom(String name, Map<String, String> data) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            String deviceId = DeviceUtil.getDeviceId(PlatformConfig.getAppContext());
            CustomEvent customEvent = new CustomEvent(name)
                    .putCustomAttribute("currentTimeMillis", currentTimeMillis)
                    .putCustomAttribute("date", DateUtil.getCashRecordTime(currentTimeMillis))
                    .putCustomAttribute("deviceId", deviceId + "");

            if (data != null) {
                for (String key : data.keySet()) {
                    String value = data.get(key);
                    // Entries with null values are skipped, and the rest are added after the three
                    // default attributes.
                    if (value != null) {
                        customEvent.putCustomAttribute(key, value);
                    }
                }
            }
            Answers.getInstance().logCustom(customEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
