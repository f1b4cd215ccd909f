/*
 * Static helpers that read and write one private SharedPreferences file. Each skips the write, or
 * returns a fallback value, when the context is null.
 */
package com.netease.neliveplayer.hwdecode;

import android.content.Context;
import android.content.SharedPreferences;

public final class HwDecodePrefs {
    /**
     * commit writes to disk synchronously and blocks the calling thread, which is the main thread
     * when called from onPostExecute.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("ksy_white_list", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public static void putString(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("ksy_white_list", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static void putLong(Context context, String key, long value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("ksy_white_list", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * Returns 0 for a missing key but -1 when the context is null, so callers can tell the two
     * cases apart.
     */
    public static long getLong(Context context, String key) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("ksy_white_list", Context.MODE_PRIVATE);
            if (sp != null) {
                return sp.getLong(key, 0);
            }
        }

        return -1;
    }

    /**
     * Returns false both when the key is missing and when the context is null.
     */
    public static boolean getBoolean(Context context, String key) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("ksy_white_list", Context.MODE_PRIVATE);
            if (sp != null) {
                return sp.getBoolean(key, false);
            }
        }

        return false;
    }
}
