/*
 * Builds the SharedPreferences key names for the galaxy code from one shared prefix and an index.
 */
package com.netease.galaxy;

class Constants {

    // Preference key
    static final String PREF_KEY_LAST_SEND_TIME = getPrefKey(0);
    static final String PREF_KEY_LAST_SESSION_ID = getPrefKey(1);
    static final String PREF_KEY_LAST_SESSION_START_TIME = getPrefKey(2);
    static final String PREF_KEY_LAST_SESSION_PAUSE_TIME = getPrefKey(3);
    static final String PREF_KEY_HIGH_PRIORITY_LAST_SEND_TIME = getPrefKey(4);

    // Preference key获取
    private static String getPrefKey(int type) {
        // For example, index 2 gives galaxy_pref_key_2.
        return "galaxy_pref_key_" + type;
    }

}
