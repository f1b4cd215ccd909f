/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, with typed getters
 * and setters and Gson-based JSON storage for objects. Every write uses apply, so it reaches
 * memory at once and disk asynchronously; a read right after a put sees the new value.
 */
package com.netease.mint.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用的 SharedPreferences 读写，对象以 JSON 存储
 */
public class SharedPreferenceUtils {

    private static final String PREFERENCE_NAME = "mint_preferences";

    private static SharedPreferenceUtils sInstance;

    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    /**
     * Precondition: MintToolsHelper.mContext must be set before the first getInstance call,
     * because the context is used here.
     */
    private SharedPreferenceUtils(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads cannot create two instances; the first context seen is kept for
     * the life of the process.
     */
    public static synchronized SharedPreferenceUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreferenceUtils(MintToolsHelper.mContext);
        }
        return sInstance;
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putStringSet(String key, Set<String> values) {
        // Stores a copy, so later changes to the caller's set do not reach the stored one; a null
        // set is passed on to the editor as is.
        mPreferences.edit().putStringSet(key, values == null ? null : new HashSet<>(values)).apply();
    }

    /**
     * 返回的是副本，调用方可修改后再 putStringSet
     */
    public Set<String> getStringSet(String key, Set<String> defValues) {
        Set<String> values = mPreferences.getStringSet(key, null);
        return values == null ? defValues : new HashSet<>(values);
    }

    public void putClassInfo(String key, Object info) {
        // A null object is passed to putString as null, which the editor treats as removing the
        // key.
        mPreferences.edit().putString(key, info == null ? null : mGson.toJson(info)).apply();
    }

    /**
     * Returns null both when the key is absent and when the stored JSON does not parse into clazz.
     */
    public <T> T getClassInfo(String key, Class<T> clazz) {
        String json = mPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return mGson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public void removeByKey(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
