// Stand-in for the NetEase IM SDK (com.netease.nimlib): the app's handling of a phone maker's push notification.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

public interface MixPushMessageHandler {
    /** A tap on such a notification; true: the app opened its screen itself. */
    boolean onNotificationClicked(Context context, Map<String, String> payload);

    /** The app clears the notifications of that push kind; true: done. */
    boolean cleanMixPushNotifications(int pushType);
}
