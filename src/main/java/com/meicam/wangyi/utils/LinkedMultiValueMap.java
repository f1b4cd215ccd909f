/*
 * Stores each key's values in a list inside a LinkedHashMap and creates that list on the key's
 * first add; every lookup reads straight from that map.
 */
package com.meicam.wangyi.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MultiValueMap that keeps keys, and the values under each key, in the order they were added.
 */
public class LinkedMultiValueMap<K, V> implements MultiValueMap<K, V> {
    private final Map<K, List<V>> mSource = new LinkedHashMap<>();

    @Override
    public void add(K key, V value) {
        List<V> values = mSource.get(key);
        if (values == null) {
            values = new ArrayList<>();
            mSource.put(key, values);
        }
        values.add(value);
    }

    @Override
    public List<V> getValues(K key) {
        // Returns the stored list itself, so changes made through it change the map; a key never
        // added gives null.
        return mSource.get(key);
    }

    @Override
    public V getValue(K key, int index) {
        List<V> values = mSource.get(key);
        // An unknown key or an index out of range gives null instead of throwing.
        return values != null && index >= 0 && index < values.size() ? values.get(index) : null;
    }

    @Override
    public Set<K> keySet() {
        return mSource.keySet();
    }
}
