/*
 * Reports connectivity from ConnectivityManager's active NetworkInfo. Every query goes through
 * getActiveNetworkInfo, and a null result means no network. The no-argument checks use
 * MintToolsHelper.mContext, and checkNetWorkStatusAndTip also shows a toast when offline.
 * getNetworkType sorts a connected network into Wi-Fi or 2G, 3G, 4G and other mobile codes.
 */
package com.netease.mint.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

/**
 * 网络状态工具
 */
public class NetUtils {

    /** 无网络 */
    private static final int NETWORK_NONE = -1;
    private static final int NETWORK_WIFI = 0;
    private static final int NETWORK_2G = 1;
    private static final int NETWORK_3G = 2;
    private static final int NETWORK_4G = 3;
    /** 其他移动网络 */
    private static final int NETWORK_MOBILE = 4;

    /**
     * A null context, a missing service or no active network all return null, which every caller
     * treats as not connected.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetAvailable() {
        return isNetAvailable(MintToolsHelper.mContext);
    }

    private static boolean isNetAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 同 isNetAvailable
     */
    public static boolean checkNetwork() {
        return isNetAvailable();
    }

    /**
     * 无网络时提示
     */
    public static boolean checkNetWorkStatusAndTip() {
        boolean available = isNetAvailable();
        // The toast appears only when offline and a context exists; the result is returned either
        // way.
        if (!available && MintToolsHelper.mContext != null) {
            ToastUtil.showCustomToast(MintToolsHelper.mContext, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT);
        }
        return available;
    }

    public static boolean isWifiNet(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        // Gives the same answer as isWifiNet.
        return isWifiNet(context);
    }

    public static boolean isMobileNet(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * @return -1 无网络，0 wifi，1 2G，2 3G，3 4G，4 其他移动网络
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Wi-Fi is checked first; any other connected type, mobile or not, goes through the
        // subtype switch.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // For example, HSPA+ (NETWORK_TYPE_HSPAP) returns 2 and LTE returns 3; any subtype not
        // listed, including NETWORK_TYPE_UNKNOWN, returns 4.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_MOBILE;
        }
    }
}
