/*
 * Process-wide static holder for UIKit settings and providers. init stores the application
 * context, the options and a NimUserInfoProvider built from that context. The options and user
 * info provider getters create defaults on first use if init has not supplied them. The online
 * state provider and session listener stay null until set, and enableOnlineState only checks the
 * former. One RecentCustomization instance is created with the class and shared by all callers.
 */
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.wrapper.NimUserInfoProvider;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * UIKit 的全局状态
 */
public class NimUIKitImpl {

    private static Context context;
    private static UIKitOptions options;
    private static UserInfoProvider userInfoProvider;
    private static OnlineStateContentProvider onlineStateContentProvider;
    private static SessionEventListener sessionListener;
    private static final RecentCustomization recentCustomization = new RecentCustomization();

    public static void init(Context context, UIKitOptions options) {
        // The application context is preferred so this static field does not keep a passed
        // Activity alive; the given context is used only when getApplicationContext returns null.
        NimUIKitImpl.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NimUIKitImpl.options = options;
        userInfoProvider = new NimUserInfoProvider(NimUIKitImpl.context);
    }

    public static Context getContext() {
        return context;
    }

    public static UIKitOptions getOptions() {
        // Default options let callers read options before init; a later init replaces them.
        if (options == null) {
            options = new UIKitOptions();
        }
        return options;
    }

    public static UserInfoProvider getUserInfoProvider() {
        if (userInfoProvider == null) {
            // Built from whatever context is stored, which is still null if init has not run.
            userInfoProvider = new NimUserInfoProvider(context);
        }
        return userInfoProvider;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    /**
     * 设置了在线状态提供者才显示在线状态
     */
    public static boolean enableOnlineState() {
        return onlineStateContentProvider != null;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static RecentCustomization getRecentCustomization() {
        return recentCustomization;
    }
}
