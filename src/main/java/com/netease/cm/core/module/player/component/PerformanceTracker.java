/*
 * Logs how long a player takes to become prepared. onEvent records the uptime when an event with
 * id 2 arrives, and the listener registered on the attached player's report logs the milliseconds
 * from then until onPrepared. attach calls detach first, so the listener is removed from any
 * earlier player before it is added to the new one.
 */
package com.netease.cm.core.module.player.component;

import android.os.SystemClock;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.event.Event;
import com.netease.cm.core.module.player.Component;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.SimplePlayerListener;

public class PerformanceTracker implements Component {
    private static final String TAG = "PlayerModule - PerformanceTracker";

    private Player player;
    private PlayerListener playerListener = new PlayerListener();
    private long startTime;

    @Override
    public void attach(Player player) {
        detach();
        this.player = player;
        this.player.report().addListener(playerListener);
    }

    @Override
    public void detach() {
        if (player != null) {
            player.report().removeListener(playerListener);
        }
        player = null;
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getId()) {
            case 2:
                startTime = SystemClock.uptimeMillis();
                break;
        }
    }

    private class PlayerListener extends SimplePlayerListener {
        @Override
        public void onPrepared() {
            // If no id-2 event has arrived, startTime is still 0 and the logged value is the whole
            // uptime since boot.
            long costTime = SystemClock.uptimeMillis() - startTime;
            NTLog.i(TAG, "onPrepared --- " + costTime);
        }
    }

}
