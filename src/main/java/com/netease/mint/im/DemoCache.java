/*
 * Process-wide static state for the IM layer. The setters store values that stay until the process
 * ends, and clear() resets only the account. Because nothing is synchronized, callers should set
 * and read the values from one thread.
 */
package com.netease.mint.im;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * IM 模块的全局缓存：应用 Context、当前云信帐号、通知栏配置
 */
public class DemoCache {

    private static Context context;

    private static String account;

    private static StatusBarNotificationConfig notificationConfig;

    public static void clear() {
        // Context and notificationConfig keep their values, so a later login reuses them.
        account = null;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Holding the application context keeps an Activity that is passed in from being retained.
        // context must not be null, or getApplicationContext throws.
        DemoCache.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
        DemoCache.notificationConfig = notificationConfig;
    }
}
