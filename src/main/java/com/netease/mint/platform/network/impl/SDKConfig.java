/*
 * Gathers, as abstract methods, everything the network layer takes from its host. This covers
 * tokens, channel and device data, SDK versions, the user agent, storage and toast helpers, the
 * environment, the app context, and callbacks for login and stop-service screens.
 */
package com.netease.mint.platform.network.impl;

import android.content.Context;

import com.netease.mint.platform.network.EnvironmentType;

public  abstract  class SDKConfig {

    public abstract  String getToken();
    public abstract  String getChanel();
    public abstract  String getDeviceInfo();
    public abstract  String getDeviceId();
    public abstract  String getMintLiveSDKVersion();
    public abstract  String getAnchorMediaOperatorSdkVersion();
    public abstract  String getUA();
    public abstract  SharedPreferenceUtilsI getSharedPreferenceUtils();
    public abstract  ToastUtilI getToastUtilI();
    public abstract EnvironmentType getEnvironmentType();
    public abstract void goToLogin();
    public abstract  Context getAppContext();


    /**
     * 跳转到StopServiceActivity
     * @param message 跳转传递的消息
     */
    public abstract void startStopServiceActivity(String message);
}
