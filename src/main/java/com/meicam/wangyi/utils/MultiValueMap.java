package com.meicam.wangyi.utils;

import java.util.List;
import java.util.Set;

/**
 * A map that keeps a list of values under each key.
 */
public interface MultiValueMap<K, V> {
    void add(K key, V value);

    List<V> getValues(K key);

    V getValue(K key, int index);

    Set<K> keySet();
}
