/*
 * A lazily made singleton over one private SharedPreferences file; getInstance is synchronized so
 * every thread shares one instance, and the context passed on later calls is ignored.
 */
package com.meicam.wangyi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The studio's preferences (first-run tips and the like).
 */
public class SpUtil {
    private static final String NAME = "meicam_studio";
    private static SpUtil sInstance;
    private final SharedPreferences mPreferences;

    private SpUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SpUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SpUtil(context);
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
