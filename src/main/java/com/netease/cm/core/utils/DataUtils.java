package com.netease.cm.core.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null and emptiness checks.
 */
public class DataUtils {

    /** Throws NullPointerException with message when value is null. */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** Both null, or equal. */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Not null and not empty. */
    public static boolean valid(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
