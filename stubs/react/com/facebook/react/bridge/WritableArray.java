// Stand-in for React Native's array of values going to a script (com.facebook.react).
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface WritableArray {
    void pushNull();

    void pushBoolean(boolean value);

    void pushDouble(double value);

    void pushInt(int value);

    void pushString(String value);

    void pushMap(WritableMap map);

    void pushArray(WritableArray array);

    /**
     * Copy with nested maps as HashMap and arrays as ArrayList.
     */
    ArrayList<Object> toArrayList();
}
