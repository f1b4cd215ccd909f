package com.netease.cm.core.module.storage;

/**
 * Key/value store. A get gives def when the key is missing; objects are kept as JSON.
 */
public interface Storage {

    String get(String key, String def);

    boolean get(String key, boolean def);

    int get(String key, int def);

    long get(String key, long def);

    float get(String key, float def);

    <T> T get(String key, Class<T> clazz);

    void put(String key, String value);

    void put(String key, boolean value);

    void put(String key, int value);

    void put(String key, long value);

    void put(String key, float value);

    <T> void put(String key, T value);

    void remove(String key);

    void clear();

    boolean contains(String key);
}
