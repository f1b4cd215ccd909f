/*
 * Reads identity, network, carrier and location details from the Context given at construction,
 * each getter falling back to a fixed value instead of throwing: empty text, none, unknown or
 * null.
 */
package com.netease.LSMediaCapture.util.sys;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备信息: 设备ID、会话ID、网络类型、运营商、位置.
 */
public class AndroidDeviceUtil {

    private final Context context;

    public AndroidDeviceUtil(Context context) {
        this.context = context;
    }

    public String getDeviceID() {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // 取不到时用空串
        }
        return id == null ? "" : id;
    }

    /**
     * 每次推流一个新的会话ID.
     */
    public String getSessionID() {
        // A random UUID with its dashes removed, so 32 hex characters; two calls give two
        // different ids.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String getNetWorkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Any connected network that is not Wi-Fi, ethernet included, is reported as mobile.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            return "mobile";
        } catch (Exception e) {
            return "unknown";
        }
    }

    public String getOperators() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public Location getLocation() {
        return getCurrentLocation();
    }

    /**
     * 最近一次已知位置; 没有定位权限或没有位置时为 null.
     */
    public Location getCurrentLocation() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return null;
            }
            Location best = null;
            // Only enabled providers are asked, and the fix with the latest timestamp wins; when
            // none of them has a fix the result is null.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            return best;
        } catch (SecurityException e) {
            return null;
        }
    }
}
