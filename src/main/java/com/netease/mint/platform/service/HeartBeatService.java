/*
 * Runs a java.util.Timer that sends an anchor heartbeat request for the liveSeq taken from the
 * start intent, first immediately and then at a fixed period, and logs each outcome. Each start
 * command replaces both the timer and liveSeq. A start marked as coming from the background also
 * promotes the service to the foreground with a low-importance notification, and onDestroy cancels
 * the timer.
 */
package com.netease.mint.platform.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.netease.mint.platform.base.BaseConstant;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.orhanobut.logger.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主播开播期间的心跳：每 60 秒向服务器报告一次本场直播（liveSeq）仍在进行。
 * 由开播页 startService 启动、stopService 结束；应用在后台时以前台服务启动。
 */
public class HeartBeatService extends Service {

    /**
     * 心跳周期，秒
     */
    private static final int LOOP_TIME = 60;
    /**
     * A fixed ID, so repeated startForeground calls update a single notification.
     */
    private static final int NOTIFICATION_ID = 1001;
    /**
     * Used only on Android 8.0 and later, where notifications need a channel.
     */
    private static final String CHANNEL_ID = "mint_live_heart_beat";

    /**
     * Replaced by each startTimer call; beatHeart runs on this Timer's own background thread.
     */
    private Timer timer;
    /**
     * Null when the intent lacks the extra, in which case ticks send nothing.
     */
    private String liveSeq;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, never bound, so binding yields no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing. START_NOT_STICKY also keeps the system from restarting the
        // service with a null intent after killing it.
        if (intent != null) {
            if (BaseConstant.APP_IN_BACKGROUND.equals(intent.getStringExtra("from"))) {
                // Only starts tagged with APP_IN_BACKGROUND promote the service; other starts
                // leave it a background service.
                startForeground(NOTIFICATION_ID, buildNotification());
            }
            liveSeq = intent.getStringExtra("liveSeq");
            // liveSeq is set first, so the new timer's immediate first beat already uses it.
            startTimer();
        }
        return START_NOT_STICKY;
    }

    private void startTimer() {
        // Cancelling the previous timer means repeated start commands never stack heartbeat loops.
        stopTimer();
        timer = new Timer();
        // A delay of 0 sends the first beat at once, and the period is LOOP_TIME * 1000 = 60000
        // ms. Timer.schedule runs at a fixed delay, so a late run pushes later beats back.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                beatHeart();
            }
        }, 0, LOOP_TIME * 1000);
    }

    private void beatHeart() {
        if (liveSeq == null) {
            return;
        }
        // Both outcomes are only logged; a failed beat is not retried before the next tick.
        NetRequestUtil.anchorHeartBeat(liveSeq, new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                Logger.i("anchor-heart-beat liveSeq==" + liveSeq);
            }

            @Override
            public void onError(String tip, int what) {
                Logger.i("anchor-heart-beat-error " + tip);
            }
        });
    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so startTimer builds a new one.
            timer.cancel();
            timer = null;
        }
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        // Notification channels exist only from API 26. Creating a channel with an ID that already
        // exists does not add a second one, so repeated calls are harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence name = getApplicationInfo().loadLabel(getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // Uses a system upload icon and the app label as the title, with no content text or tap
        // action.
        return builder.setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .build();
    }

    @Override
    public void onDestroy() {
        // Stops the beats when the service ends; otherwise the Timer thread would keep sending
        // requests.
        stopTimer();
        super.onDestroy();
    }
}
