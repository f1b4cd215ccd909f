/*
 * Stores typed values in Android SharedPreferences. The name "com.netease.cm.core" selects the
 * app's default preferences, and any other name opens a private file with that name. Each typed
 * getter returns the stored value or the default. If the key holds a different type, the
 * ClassCastException is caught, the key is deleted and the default is returned. Objects are stored
 * as Gson JSON strings. Every write uses apply, so memory is updated at once and the disk
 * asynchronously.
 */
package com.netease.cm.core.module.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.netease.cm.core.Core;

public class SharedPrefsStorage implements Storage {
    private SharedPreferences sharedPrefs;

    public SharedPrefsStorage(String name) {
        if ("com.netease.cm.core".equals(name)) {
            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(Core.context());
        } else {
            sharedPrefs = Core.context().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    @Override
    public String get(String key, String def) {
        // For example, if the key holds the int 5, get(key, "x") throws inside getString, the key
        // is removed and "x" is returned.
        try {
            def = sharedPrefs.getString(key, def);
        } catch (ClassCastException e) {
            e.printStackTrace();
            remove(key);
        }
        return def;
    }

    @Override
    public boolean get(String key, boolean def) {
        try {
            def = sharedPrefs.getBoolean(key, def);
        } catch (ClassCastException e) {
            e.printStackTrace();
            remove(key);
        }
        return def;
    }

    @Override
    public int get(String key, int def) {
        try {
            def = sharedPrefs.getInt(key, def);
        } catch (ClassCastException e) {
            e.printStackTrace();
            remove(key);
        }
        return def;
    }

    @Override
    public long get(String key, long def) {
        try {
            def = sharedPrefs.getLong(key, def);
        } catch (ClassCastException e) {
            e.printStackTrace();
            remove(key);
        }
        return def;
    }

    @Override
    public float get(String key, float def) {
        try {
            def = sharedPrefs.getFloat(key, def);
        } catch (ClassCastException e) {
            e.printStackTrace();
            remove(key);
        }
        return def;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> clazz) {
        // A missing key yields a null JSON string, which Gson turns into null. Any parse or type
        // error deletes the key and also returns null.
        Object result = null;
        try {
            String json = sharedPrefs.getString(key, null);
            result = new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            remove(key);
        }
        return (T) result;
    }

    @Override
    public void put(String key, String value) {
        sharedPrefs.edit().putString(key, value).apply();
    }

    @Override
    public void put(String key, boolean value) {
        sharedPrefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public void put(String key, int value) {
        sharedPrefs.edit().putInt(key, value).apply();
    }

    @Override
    public void put(String key, long value) {
        sharedPrefs.edit().putLong(key, value).apply();
    }

    @Override
    public void put(String key, float value) {
        sharedPrefs.edit().putFloat(key, value).apply();
    }

    @Override
    public <T> void put(String key, T value) {
        // The object is stored as JSON text, so get(key, String) on the same key returns that raw
        // JSON.
        sharedPrefs.edit().putString(key, new Gson().toJson(value)).apply();
    }

    @Override
    public void remove(String key) {
        sharedPrefs.edit().remove(key).apply();
    }

    @Override
    public void clear() {
	    // Removes every key in this preferences file, not only keys written through this class.
	    sharedPrefs.edit().clear().apply();
    }

    @Override
    public boolean contains(String key) {
	    return sharedPrefs.contains(key);
    }
}
