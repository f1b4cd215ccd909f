/*
 * Shows and updates a single publish-progress notification built on a custom RemoteViews layout.
 * The layout's success text, fail text, progress bar and progress text are toggled between states.
 * showNotification posts a notification once per id and caches it in the map. showProgress,
 * showSuccess and showFail change the cached entry for NOTIFICATION_ID and post it again, and
 * success or fail schedule its removal three seconds later through the handler. All public methods
 * do nothing while enabled is false.
 */
package com.netease.mint.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.netease.mint.R;
import com.netease.mint.platform.base.PlatformConfig;

import java.util.HashMap;
import java.util.Map;

public class NotificationControl {
    /**
     * The update methods and the handler act only on this id, so a notification shown under
     * another id is never updated or auto-cancelled.
     */
    public static final int NOTIFICATION_ID = 10002;
    /**
     * Master switch checked by every public method; it starts false.
     */
    boolean enabled = false;

    private static class SingletonHolder {
        private static final NotificationControl INSTANCE = new NotificationControl();
    }

    private NotificationControl() {
        // Field initializers run before the constructor body, so map is first set to null by its
        // declaration and then replaced here.
        map = new HashMap<Integer, Notification>();
    }

    public final static NotificationControl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holds each posted notification by id. An entry blocks showNotification from posting that id
     * again until cancel removes it.
     */
    private Map<Integer, Notification> map = null;
    /**
     * Resolved when the singleton is created, so PlatformConfig's app context must be set before
     * the first getInstance call.
     */
    private NotificationManager manager = (NotificationManager) PlatformConfig
            .getAppContext().getApplicationContext()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    public void showNotification(Context context, int notificationId) {
        if (enabled && !map.containsKey(notificationId))// 防止重复显示
        {
            NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(PlatformConfig.getAppContext());
            // The layout is loaded from the caller's package, while the builder uses the platform
            // app context.
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_contentview);//自定义视图文件
            notificationCompat.setCustomContentView(remoteView);

            Notification notification = notificationCompat.build();
            notification.when = System.currentTimeMillis();
            notification.icon = R.drawable.ic_launcher;
            // If the built notification has no content view, nothing is posted or cached, so a
            // later call can try again.
            RemoteViews contentView = notification.contentView;
            if (contentView != null) {
                // Assignment replaces any flags the builder set, leaving only auto-cancel.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                contentView.setViewVisibility(R.id.tv_success, View.GONE);
                contentView.setViewVisibility(R.id.tv_fail, View.GONE);
                contentView.setViewVisibility(R.id.progressbar, View.VISIBLE);
                contentView.setViewVisibility(R.id.tv_progress, View.VISIBLE);
                contentView.setProgressBar(R.id.progressbar, 0, 100, false);
                // The first display is the publish_progress string filled with "0" and followed by
                // "%".
                String progress = String.format(PlatformConfig.getAppContext().getResources().getString(R.string.publish_progress), 0 + "");
                String progressText = progress + "%";
                contentView.setTextViewText(R.id.tv_progress, progressText);
                manager.notify(notificationId, notification);
                map.put(notificationId, notification);
            }
        }
    }

    public void showProgress(float progress, int total, int position) {
        if (enabled) {
            Notification notification = map.get(NOTIFICATION_ID);
            if (notification != null) {
                RemoteViews contentView = notification.contentView;
                if (contentView != null) {
                    contentView.setViewVisibility(R.id.tv_success, View.GONE);
                    contentView.setViewVisibility(R.id.tv_fail, View.GONE);
                    contentView.setViewVisibility(R.id.progressbar, View.VISIBLE);
                    contentView.setViewVisibility(R.id.tv_progress, View.VISIBLE);
                    // progress is a fraction out of 1. For example, 0.5 sets the bar to 50 of 100
                    // and the text to the format filled with "50.0" plus "%". With total 4 and
                    // position 2 it becomes "...%(2/4)".
                    contentView.setProgressBar(R.id.progressbar, (int) (progress * 100), 100, false);
                    String percent = String.format(PlatformConfig.getAppContext().getResources().getString(R.string.publish_progress), (100 * progress + ""));
                    String progressText = percent + "%";
                    // A total of 0 omits the position/total counter.
                    if (total != 0) {
                        progressText = progressText + "(" + position + "/" + total + ")";
                    }
                    contentView.setTextViewText(R.id.tv_progress, progressText);
                    manager.notify(NOTIFICATION_ID, notification);
                }
            }
        }
    }

    public void showSuccess() {
        if (enabled) {
            Notification notification = map.get(NOTIFICATION_ID);
            if (notification != null) {
                RemoteViews contentView = notification.contentView;
                if (contentView == null) {
                    return;
                }
                contentView.setViewVisibility(R.id.tv_success, View.VISIBLE);
                contentView.setViewVisibility(R.id.tv_fail, View.GONE);
                contentView.setViewVisibility(R.id.progressbar, View.GONE);
                contentView.setViewVisibility(R.id.tv_progress, View.GONE);
                manager.notify(NOTIFICATION_ID, notification);
            }

            //移除已有的取消消息，并在3秒后取消显示Notification
            if (handler.hasMessages(8)) {
                handler.removeMessages(8);
            }
            handler.sendEmptyMessageDelayed(8, 3000);
        }
    }

    public void showFail() {
        if (enabled) {
            Notification notification = map.get(NOTIFICATION_ID);
            if (notification != null) {
                RemoteViews contentView = notification.contentView;
                if (contentView == null) {
                    return;
                }
                contentView.setViewVisibility(R.id.tv_success, View.GONE);
                contentView.setViewVisibility(R.id.tv_fail, View.VISIBLE);
                contentView.setViewVisibility(R.id.progressbar, View.GONE);
                contentView.setViewVisibility(R.id.tv_progress, View.GONE);
                manager.notify(NOTIFICATION_ID, notification);
            }

            //移除已有的取消消息，并在3秒后取消显示Notification
            if (handler.hasMessages(8)) {
                handler.removeMessages(8);
            }
            // Same single delayed cancel as in showSuccess.
            handler.sendEmptyMessageDelayed(8, 3000);
        }
    }

    public void cancel(int notificationId) {
        if (enabled) {
            manager.cancel(notificationId);
            // Dropping the map entry lets showNotification post this id again.
            map.remove(notificationId);
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * first builds the singleton. That thread must have a looper. Message 8 cancels the
     * notification, and message 0 shows it with the app context.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 8:
                    NotificationControl.this.cancel(NOTIFICATION_ID);
                    break;
                case 0:
                    NotificationControl.this.showNotification(PlatformConfig.getAppContext(), NOTIFICATION_ID);
                    break;
            }
        }

    };
}
