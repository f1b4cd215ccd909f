package com.netease.galaxy;

class Constants {

    // Preference key
    static final String PREF_KEY_0 = getPrefKey(0);
    static final String PREF_KEY_1 = getPrefKey(1);
    static final String PREF_KEY_2 = getPrefKey(2);
    static final String PREF_KEY_3 = getPrefKey(3);
    static final String PREF_KEY_4 = getPrefKey(4);

    // Preference key获取
    private static String getPrefKey(int type) {
        return "galaxy_pref_key_" + type;
    }

}
