package com.netease.mint.platform.track;

import android.text.TextUtils;

import com.netease.mobidroid.DATracker;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Every call goes through DATracker.getInstance(), the tracker that TrackEventManager.init sets up
 * with enableTracker.
 */
public class HaboTracker {
    public final static String TAG = "HaboTracker";

    /**
     * 注册用户并初始化用户
     *
     * @param userId
     */
    public static void eventLoginUser(String userId) {
        DATracker.getInstance().loginUser(userId);
    }

    /**
     * 退出用户
     */
    public static void eventLogoutUser() {
        DATracker.getInstance().logoutUser();
    }


    /**
     * 用户属性统计
     *
     * @param property
     * @param value
     */
    public static void eventPeopleAttr(String property, String value) {
        Logger.d(TAG, "eventPeopleAttr :  property :  " + property + "  value :  " + value);
        DATracker.getInstance().getPeople().set(property, value);
    }

    /**
     * 事件统计
     *
     * @param eventId   事件id
     * @param attrKey   统计属性key
     * @param attrValue 统计属性value
     */
    public static void onEvent(String eventId, String attrKey, String attrValue) {
        // Drops the event without logging when the ID, key or value is null or empty. Only this
        // overload checks; the others pass their arguments straight through.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(attrKey) || TextUtils.isEmpty(attrValue))
            return;
        Logger.d(TAG, "eventId : " + eventId + " attrKey :  " + attrKey + "  attrValue :  " + attrValue);
        // For example, onEvent(EVENT_SHARE, KEY_SHARED_CHANNEL, v) tracks 分享 with the single
        // attribute {分享渠道: v}.
        Map<String, String> attr = new HashMap<>();
        attr.put(attrKey, attrValue);
        onEvent(eventId, attr);
    }

    /**
     * 事件统计
     *
     * @param eventId    事件id
     * @param attributes 事件对应的自定义属性
     */
    public static void onEvent(String eventId, Map<String, String> attributes) {
        DATracker.getInstance().trackEvent(eventId, attributes);
    }

    /**
     * 事件统计
     *
     * @param eventId    事件id
     * @param costTime   该事件触发的耗时，单位毫秒
     * @param attributes 事件对应的自定义属性
     */
    public static void onEvent(String eventId, int costTime, Map<String, String> attributes) {
        DATracker.getInstance().trackEvent(eventId, costTime, attributes);
    }

    /**
     * 事件统计
     *
     * @param eventId 事件id
     */
    public static void onEvent(String eventId) {
        DATracker.getInstance().trackEvent(eventId);
    }


    /**
     * 异常统计
     *
     * @param e
     */
    public static void trackException(Exception e) {
        DATracker.getInstance().trackException(e);
    }
}
