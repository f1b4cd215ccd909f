package com.netease.galaxy;

import android.content.Context;

import java.util.Map;

/**
 * Supplied by the app at Galaxy.init: ids, send interval and host choice, plus the user info added
 * to the data and a hook for the end of a session.
 */
public interface GalaxyInitCallback {

    /** Fills the user info sent with the data. */
    void getUserInfo(Context context, Map<String, Object> userInfo);

    /** Interval between two sends, in ms. */
    long getDataSendInterval();

    /** Value for a meta-data key ("APPKEY", "Channel", "Channel_preinstalled"). */
    String getMetaData(Context context, String key);

    void onSessionFinish(Context context);

    /** Whether the stats host is reached over HTTPS. */
    boolean getDoHttpsHost();
}
