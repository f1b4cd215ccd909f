/*
 * Abstracts key-based storage of string sets and ints, with a default value returned when a key is
 * not found.
 */
package com.netease.mint.platform.network.impl;

import java.util.HashSet;
import java.util.Set;

public interface SharedPreferenceUtilsI {
    /**
     * 获取HashSet<String>
     */
    Set<String> getStringSet(String key, HashSet<String> defaultValue);

    /**
     * 缓存HashSet<String>
     */
    void putStringSet(String key, HashSet<String> values);

    //读取int值
    int getInt(String key, int defaultValue);
}
