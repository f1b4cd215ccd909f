/*
 * Reports whether the device has a usable network connection. It reads the app context from
 * MintNetSDK's config and asks ConnectivityManager for the active network.
 */
package com.netease.mint.platform.network.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.mint.platform.network.MintNetSDK;

public class NetUtilsI {

    /**
     * 检测当前网络是否可用
     */
    public static boolean isNetAvailable() {
        boolean result = false;
        Context mContext = MintNetSDK.getInstance().getSDKConfig().getAppContext();
        // Without a configured app context the connectivity service can't be reached, so the
        // method answers false.
        if (mContext == null) {
            return false;
        }
        ConnectivityManager mConnectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        // An active network alone is not enough: it must also report both available and connected
        // before the result becomes true.
        if (info != null && info.isAvailable() && info.isConnected()) {
            result = true;
        }
        return result;
    }
}
