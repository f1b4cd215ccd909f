/*
 * A singleton that owns a main-looper Handler. removeHandler drops every pending callback and
 * message on it, because a null token matches all of them.
 */
package com.netease.mint.im.mixpush;

import android.os.Handler;
import android.os.Looper;

/**
 * 应用内私信提示的延时控制：进入私聊界面时取消还没发出的提示
 */
public class ActivityCountIMTipControl {

    private static final ActivityCountIMTipControl instance = new ActivityCountIMTipControl();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ActivityCountIMTipControl getInstance() {
        return instance;
    }

    public void removeHandler() {
        handler.removeCallbacksAndMessages(null);
    }
}
