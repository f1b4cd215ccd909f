// Stand-in for React Native's map of values coming from a script (com.facebook.react).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);

    /**
     * Copy with nested maps as HashMap and arrays as ArrayList.
     */
    HashMap<String, Object> toHashMap();
}
