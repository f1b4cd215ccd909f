// Stand-in for the NetEase IM SDK (com.netease.nimlib): how the SDK shows a message that arrives while its
// session is not on screen.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    /** the screen a tap on the notification opens */
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int notificationColor;
    public String notificationSound;
    /** true: one notification for all sessions; false: one per session */
    public boolean notificationFolded;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean showBadge = true;
}
