/*
 * Converts data in both directions between React Native bridge types and org.json. The JS-to-Java
 * path flattens the ReadableMap into plain Java maps and collections with toHashMap, then rebuilds
 * it recursively as JSONObject and JSONArray. The Java-to-JS path walks a JSONObject or JSONArray
 * and copies each value into a WritableMap or WritableArray according to its runtime type. The two
 * jsonToReact overloads call each other to handle nesting. Neither direction keeps any shared
 * state.
 */
package com.netease.mint.rn;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * RN 与 JSON 之间的数据转换：JS 传来的 ReadableMap 转成 JSONObject 交给 js handler，handler 的 JSONObject 结果转回 WritableMap
 */
public class JsonConvert {

    public static JSONObject reactToJSON(ReadableMap readableMap) throws JSONException {
        // A null map is reported as a JSONException, so callers handle it together with the other
        // conversion failures.
        if (readableMap == null) {
            throw new JSONException("null map");
        }
        return mapToJSON(readableMap.toHashMap());
    }

    private static JSONObject mapToJSON(Map<?, ?> map) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Keys go through String.valueOf, and JSONObject.put replaces any earlier value stored
            // under the same key.
            jsonObject.put(String.valueOf(entry.getKey()), toJSONValue(entry.getValue()));
        }
        return jsonObject;
    }

    private static Object toJSONValue(Object value) throws JSONException {
        // Null must become JSONObject.NULL, because put with a plain null removes the key instead
        // of storing it.
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            return mapToJSON((Map<?, ?>) value);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJSONValue(item));
            }
            return array;
        }
        // Any other value, such as a number, boolean or string, is stored as it is.
        return value;
    }

    public static WritableMap jsonToReact(JSONObject jsonObject) throws JSONException {
        WritableMap writableMap = Arguments.createMap();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            // Order matters: Integer is tested before Number, so whole ints go through putInt.
            // Long, Double and other Number types fall through to putDouble, so a Long 5 arrives
            // as 5.0. JSONObject.NULL and any unknown type end in putNull.
            if (value instanceof JSONObject) {
                writableMap.putMap(key, jsonToReact((JSONObject) value));
            } else if (value instanceof JSONArray) {
                writableMap.putArray(key, jsonToReact((JSONArray) value));
            } else if (value instanceof Boolean) {
                writableMap.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                writableMap.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                writableMap.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof String) {
                writableMap.putString(key, (String) value);
            } else {
                writableMap.putNull(key);
            }
        }
        return writableMap;
    }

    public static WritableArray jsonToReact(JSONArray jsonArray) throws JSONException {
        WritableArray writableArray = Arguments.createArray();
        // Uses the same type dispatch as the map overload and pushes values in index order, so
        // array positions are preserved.
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONObject) {
                writableArray.pushMap(jsonToReact((JSONObject) value));
            } else if (value instanceof JSONArray) {
                writableArray.pushArray(jsonToReact((JSONArray) value));
            } else if (value instanceof Boolean) {
                writableArray.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                writableArray.pushInt((Integer) value);
            } else if (value instanceof Number) {
                writableArray.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof String) {
                writableArray.pushString((String) value);
            } else {
                writableArray.pushNull();
            }
        }
        return writableArray;
    }
}
