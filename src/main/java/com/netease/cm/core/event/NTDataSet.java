package com.netease.cm.core.event;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Data carried by an event: one object, or key/value pairs.
 */
public class NTDataSet {
    private Object obj;
    private final Map<Object, Object> values = new LinkedHashMap<>();

    public void putObj(Object obj) {
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }

    public void put(Object key, Object value) {
        values.put(key, value);
    }

    public Object get(Object key) {
        return values.get(key);
    }

    /**
     * The data as JSON: a String object as it is, another object or the pairs serialised.
     */
    public String getJsonResult() {
        if (obj instanceof String) {
            return (String) obj;
        }
        return new Gson().toJson(obj != null ? obj : values);
    }

    @Override
    public String toString() {
        return "NTDataSet{obj=" + obj + ", values=" + values + "}";
    }
}
