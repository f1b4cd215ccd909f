// Stand-in for React Native's value containers (com.facebook.react): plain Java maps and lists that hold what is put
// into them.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * createMap and createArray give plain Java containers. When a map or array is read out whole,
 * copy turns nested containers into HashMap and ArrayList.
 */
public class Arguments {

    public static WritableMap createMap() {
        return new MapImpl();
    }

    public static WritableArray createArray() {
        return new ArrayImpl();
    }

    private static Object copy(Object value) {
        if (value instanceof MapImpl) {
            return ((MapImpl) value).toHashMap();
        }
        if (value instanceof ArrayImpl) {
            return ((ArrayImpl) value).toArrayList();
        }
        return value;
    }

    private static class MapImpl implements WritableMap {
        private final Map<String, Object> values = new LinkedHashMap<>();

        @Override
        public boolean hasKey(String name) {
            return values.containsKey(name);
        }

        @Override
        public String getString(String name) {
            Object value = values.get(name);
            // Any stored value is turned into its text here, so an int 5 gives "5"; React Native
            // instead refuses a value that is not a string.
            return value == null ? null : value.toString();
        }

        @Override
        public int getInt(String name) {
            return ((Number) values.get(name)).intValue();
        }

        @Override
        public HashMap<String, Object> toHashMap() {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                map.put(entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }

        @Override
        public void putNull(String key) {
            values.put(key, null);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            values.put(key, value);
        }

        @Override
        public void putDouble(String key, double value) {
            values.put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            values.put(key, value);
        }

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }

        @Override
        public void putMap(String key, WritableMap value) {
            values.put(key, value);
        }

        @Override
        public void putArray(String key, WritableArray value) {
            values.put(key, value);
        }

        @Override
        public String toString() {
            return toHashMap().toString();
        }
    }

    private static class ArrayImpl implements WritableArray {
        private final ArrayList<Object> values = new ArrayList<>();

        @Override
        public void pushNull() {
            values.add(null);
        }

        @Override
        public void pushBoolean(boolean value) {
            values.add(value);
        }

        @Override
        public void pushDouble(double value) {
            values.add(value);
        }

        @Override
        public void pushInt(int value) {
            values.add(value);
        }

        @Override
        public void pushString(String value) {
            values.add(value);
        }

        @Override
        public void pushMap(WritableMap map) {
            values.add(map);
        }

        @Override
        public void pushArray(WritableArray array) {
            values.add(array);
        }

        @Override
        public ArrayList<Object> toArrayList() {
            ArrayList<Object> list = new ArrayList<>();
            for (Object value : values) {
                list.add(copy(value));
            }
            return list;
        }
    }
}
