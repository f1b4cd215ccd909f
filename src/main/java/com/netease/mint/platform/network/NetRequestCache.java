/*
 * Process-wide map from a request key to an in-flight flag, used to tell whether a request is
 * already running. addKey inserts or overwrites, while updateKey and removeKey act only on keys
 * already present.
 */
package com.netease.mint.platform.network;

import java.util.HashMap;
import java.util.Map;

public class NetRequestCache {

    private static NetRequestCache instance;
    private static final Map<String, Boolean> frequencyLimitCache = new HashMap<>();

    private NetRequestCache() {
    }

    public static NetRequestCache getInstance() {
        if (instance == null) {
            synchronized (NetRequestCache.class) {
                if (instance == null) {
                    instance = new NetRequestCache();
                }
            }
        }
        return instance;
    }

    /**
     * Reports presence only, so a key mapped to false still counts.
     */
    public boolean containsKey(String HttpInterface) {
        return frequencyLimitCache.containsKey(HttpInterface);
    }

    public void addKey(String key, boolean isRequesting) {
        frequencyLimitCache.put(key, isRequesting);
    }

    public void updateKey(String key, boolean isRequesting) {
        if (containsKey(key)) {
            frequencyLimitCache.put(key, isRequesting);
        }
    }

    public void removeKey(String key) {
        if (containsKey(key)) {
            frequencyLimitCache.remove(key);
        }
    }
}
