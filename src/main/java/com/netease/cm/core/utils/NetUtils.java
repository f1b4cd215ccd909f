/*
 * Reports connectivity by asking the ConnectivityManager of Core's context for the active network.
 */
package com.netease.cm.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.cm.core.Core;

/**
 * Network state.
 */
public class NetUtils {

    /** Whether a network is connected now. */
    public static boolean checkNetwork() {
        ConnectivityManager cm = (ConnectivityManager) Core.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is still connecting, gives false.
        return info != null && info.isConnected();
    }
}
