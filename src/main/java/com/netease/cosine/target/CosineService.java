/*
 * Started service that passes each start request to Target.onReceive with itself as the context,
 * then stops itself; binding is refused and lifecycle events are logged.
 */
package com.netease.cosine.target;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class CosineService extends Service {

    public CosineService() {
    }

    @Override
    public void onCreate() {
        Log.d("CosineT", "CosineService.onCreate");
    }

    @Override
    public void onDestroy() {
        Log.d("CosineT", "CosineService.onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("CosineT", "CosineService.onStartCommand");
        Target.onReceive(this);
        // Stopping right after the synchronous call, plus START_NOT_STICKY, keeps the service
        // alive for one request only and stops the system restarting it.
        stopSelf();
        return START_NOT_STICKY;
    }
}
