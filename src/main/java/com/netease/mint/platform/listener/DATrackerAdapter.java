package com.netease.mint.platform.listener;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

/**
 * @Description: DATrackerAdapter 埋点适配接口
 */

public interface DATrackerAdapter {
    /**
     * 初始化埋点
     * @param application
     */
    void initTracker(Application application);

    /**
     * 初始化apiKey、channel等参数，用于埋点
     * @param activity
     * @param appKey
     * @param channel
     * @param serverUrl
     */
    void initTracker(Activity activity,String appKey, String channel, String serverUrl);

    void closeTracker();

    /**
     * 传入事件名和map集合
     * @param eventName
     * @param params
     */
    void trackEvent(String eventName, Map params);

    void trackEvent(Object event);
    
    /**
     * 传入例外
     * @param throwable
     */
    void trackException(Exception throwable);

    void startTracker();
}
