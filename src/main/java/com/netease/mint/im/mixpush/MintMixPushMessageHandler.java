/*
 * Handles clicks on vendor-push notifications and clears notifications for the SDK. A click turns
 * the payload map into a JSON string with Gson and asks the app config for an Intent to launch.
 * Both methods return false when the config or needed input is missing.
 */
package com.netease.mint.im.mixpush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.netease.mint.im.MintIMSDK;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

import java.util.Map;

/**
 * 厂商推送（小米等）通知的处理：点击时按推送内容打开应用的页面
 */
public class MintMixPushMessageHandler implements MixPushMessageHandler {

    @Override
    public boolean onNotificationClicked(Context context, Map<String, String> payload) {
        if (MintIMSDK.getInstance().getConfig() == null || payload == null) {
            return false;
        }
        // The whole payload map is serialized. For example, a map with one entry a→b becomes
        // {"a":"b"} before it reaches getPushIntent.
        Intent intent = MintIMSDK.getInstance().getConfig().getPushIntent(context, new Gson().toJson(payload));
        if (intent == null) {
            return false;
        }
        // context may not be an Activity, and Android requires NEW_TASK to start an activity from
        // a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean cleanMixPushNotifications(int pushType) {
        // The context comes from the config's getContent, not from the SDK, so with no config
        // there is nothing to clear.
        Context context = MintIMSDK.getInstance().getConfig() == null ? null : MintIMSDK.getInstance().getConfig().getContent();
        if (context == null) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Cancels all of this app's notifications, whatever pushType is, and still returns
            // true if the manager was null.
            manager.cancelAll();
        }
        return true;
    }
}
