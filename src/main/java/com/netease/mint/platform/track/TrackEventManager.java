/*
 * Builds a lazily created singleton that configures the DATracker SDK once. It picks the debug or
 * release app key and then turns on automatic page tracking.
 */
package com.netease.mint.platform.track;

import android.content.Context;

import com.netease.mobidroid.DATracker;

public class TrackEventManager {

    public static final String DATRACKER_APP_DEBUG_KEY = "YOUR_DATRACKER_DEBUG_APP_KEY";
    public static final String DATRACKER_APP_RELEASE_KEY = "YOUR_DATRACKER_RELEASE_APP_KEY";

    private TrackEventManager() {
    }

    /**
     * The holder class loads on the first getInstance call, so JVM class initialization creates
     * sInstance lazily and thread-safely.
     */
    private static class TrackEventHolder {
        private static TrackEventManager sInstance = new TrackEventManager();
    }

    public static TrackEventManager getInstance() {
        return TrackEventHolder.sInstance;
    }


    public void init(Context appContext, String version, String channel, boolean debug) {
        String appkey = DATRACKER_APP_RELEASE_KEY;
        // The same flag chooses the key and sets setDebugMode below, so debug builds always report
        // under the debug key.
        if (debug){
            appkey = DATRACKER_APP_DEBUG_KEY;
        }
        DATracker.enableTracker(appContext, appkey, version, channel);
        DATracker.getInstance().setDebugMode(debug);
        //开启页面自动埋点
        DATracker.getInstance().enablePageTrack(true);

    }
}
