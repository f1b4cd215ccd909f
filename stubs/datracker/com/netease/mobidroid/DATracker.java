// Stand-in for the DATracker analytics SDK (com.netease.mobidroid): accepts every call, records nothing.
package com.netease.mobidroid;

import android.content.Context;

import java.util.Map;

public class DATracker {
    private static final DATracker INSTANCE = new DATracker();

    private final People people = new People();

    public static void enableTracker(Context context, String appKey, String version, String channel) {
    }

    public static DATracker getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debug) {
    }

    public void enablePageTrack(boolean enable) {
    }

    public void loginUser(String userId) {
    }

    public void logoutUser() {
    }

    public People getPeople() {
        return people;
    }

    public void trackEvent(String eventId) {
    }

    public void trackEvent(String eventId, Map<String, String> attributes) {
    }

    public void trackEvent(String eventId, int costTime, Map<String, String> attributes) {
    }

    public void trackException(Exception e) {
    }

    /** User properties; records nothing. */
    public static class People {
        public void set(String property, String value) {
        }
    }
}
