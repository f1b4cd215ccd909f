/*
 * Reads and writes SharedPreferences, choosing the file by an occasion name: an empty or null name
 * means the app's default preferences, any other name a private file of that name. The readers
 * that take an occasion fall back to the given default when the stored value has another type, and
 * every writer commits synchronously.
 */
package com.netease.galaxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

class PrefHelper {

    static long getLong(final Context context, final String occasion, final String key, final long defValue) {
        SharedPreferences pref = getPrefs(context, occasion);
        long res = defValue;
        if (pref != null) {
            try {
                res = pref.getLong(key, defValue);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    static String getString(final Context context, final String occasion, final String key, final String defValue) {
        SharedPreferences pref = getPrefs(context, occasion);
        String res = defValue;
        if (pref != null) {
            try {
                res = pref.getString(key, defValue);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    static void putLong(final Context context, final String occasion, final String key, final long value) {
        SharedPreferences pref = getPrefs(context, occasion);
        // commit writes to disk before returning, on the calling thread; its success flag is
        // ignored.
        pref.edit().putLong(key, value).commit();
    }

    static String getString(final Context context, final String key, final String defValue) {
        SharedPreferences pref = getDefaultPrefs(context);
        String res = pref.getString(key, defValue);
        return res;
    }

    static void putString(final Context context, final String key, final String value) {
        SharedPreferences pref = getDefaultPrefs(context);
        pref.edit().putString(key, value).commit();
    }

    static SharedPreferences getDefaultPrefs(final Context context) {
        return getPrefs(context, null);
    }

    static SharedPreferences getPrefs(final Context context, final String occasion) {
        // E.g. occasion "stats" opens the private file "stats", while null or "" opens the default
        // preferences.
        return TextUtils.isEmpty(occasion) ? PreferenceManager.getDefaultSharedPreferences(context) : context.getSharedPreferences(occasion, Context.MODE_PRIVATE);
    }

}
