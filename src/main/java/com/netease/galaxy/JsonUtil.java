/*
 * Static helpers for reading, writing and comparing org.json objects through a path of keys, where
 * every key but the last names a nested object. The typed getters share getJsonValue, which
 * returns an empty string for an unusable path and the raw value otherwise; each getter then turns
 * anything of the wrong type into its own default. putValue builds missing levels on the way down,
 * while removeJsonValue only follows levels that already exist.
 */
package com.netease.galaxy;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonUtil {

    // Two null objects count as equal; nested JSONObjects are compared recursively.
    static boolean isEqual(JSONObject one, JSONObject two) {
        if (one == null && two == null) {
            return true;
        }
        if (one == null || two == null) {
            return false;
        }
        // Equal sizes plus every key of one being found in two means the key sets match, so keys
        // present only in two need no second pass.
        if (one.length() != two.length()) {
            return false;
        }
        try {
            Iterator<String> keyIterator = one.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                if (!two.has(key)) {
                    return false;
                }

                Object valueOne = one.get(key);
                Object valueTwo = two.get(key);

                if (valueOne == null && valueTwo == null) {
                    continue;
                }
                if (valueOne == null || valueTwo == null) {
                    return false;
                }
                // Plain equals settles most values; only when both sides are JSONObjects is a
                // failed equals retried as a deep comparison, so other differing types, such as a
                // Long against an Integer holding the same number, count as unequal.
                if (!valueOne.equals(valueTwo)) {
                    if (!(valueOne instanceof JSONObject) || !(valueTwo instanceof JSONObject)) {
                        return false;
                    }
                    boolean equal = isEqual((JSONObject) valueOne, (JSONObject) valueTwo);
                    if (!equal) {
                        return false;
                    }
                }
            }
        } catch (JSONException e) {
            // Any lookup failure is logged through Logger and treated as inequality.
            Logger.e(e.getMessage());
            return false;
        }
        return true;
    }

    static long getLong(JSONObject json, String... keys) {
        Object obj = getJsonValue(json, 0, keys);
        // A missing path yields the empty-string sentinel or null, neither of them a Number, so
        // both end as 0; e.g. keys "a","b" on {"a":{"b":5}} give 5.
        if (obj != null && obj instanceof Number) {
            return ((Number) obj).longValue();
        } else {
            return 0L;
        }
    }

    static String getString(JSONObject json, String... keys) {
        Object obj = getJsonValue(json, 0, keys);
        // Non-string values are rendered with toString, so a number 5 becomes "5"; a path through
        // a missing level already comes back as "" from getJsonValue.
        if (obj == null) {
            return "";
        } else {
            return obj.toString();
        }
    }

    static JSONObject getJsonObject(JSONObject json, String... keys) {
        Object obj = getJsonValue(json, 0, keys);
        // Returns null, not an empty object, when the value is absent or of another type.
        if (obj != null && obj instanceof JSONObject) {
            return (JSONObject) obj;
        } else {
            return null;
        }
    }

    static JSONArray getJsonArray(JSONObject json, String... keys) {
        Object obj = getJsonValue(json, 0, keys);
        if (obj != null && obj instanceof JSONArray) {
            return (JSONArray) obj;
        } else {
            return null;
        }
    }

    static void putValue(JSONObject json, Object value, String... keys) {
        putJsonValue(json, value, 0, keys);
    }

    static void putAll(final JSONObject p, final JSONObject v) {
        if (p == null || v == null) return;
        String key;
        // Copies every top-level entry of v into p, replacing any value p already holds under the
        // same key; nested objects are not merged.
        for (Iterator<String> iterator = v.keys(); iterator.hasNext(); ) {
            key = iterator.next();
            try {
                // putOpt does nothing when the key or the value is null.
                p.putOpt(key, v.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Walks down the nested objects named by keys and returns the value under the last key.
    private static Object getJsonValue(JSONObject json, int index, String... keys) {
        // An empty keys array, or a null object reached partway down the path, returns "", which
        // getString passes through and the other getters treat as a wrong type.
        if (json == null || keys == null || index < 0 || index >= keys.length) return "";
        if (index == keys.length - 1) {
            // An empty final key also gives "" instead of a lookup.
            if (TextUtils.isEmpty(keys[index])) {
                return "";
            } else {
                return json.opt(keys[index]);
            }
        } else {
            // optJSONObject yields null when the level is missing or holds a non-object, and the
            // next call then ends the walk with "".
            return getJsonValue(json.optJSONObject(keys[index]), index + 1, keys);
        }
    }

    private static void putJsonValue(JSONObject json, Object value, int index, String... keys) {
        if (json == null || keys == null || index < 0 || index >= keys.length) return;
        if (index == keys.length - 1) {
            if (TextUtils.isEmpty(keys[index])) {
                return;
            } else {
                try {
                    // Android's JSONObject.put removes the key when value is null.
                    json.put(keys[index], value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // A missing level, or one holding a non-object value, is replaced by a new empty
                // object, so putting "x" under "a","b" into {"a":1} leaves {"a":{"b":"x"}}.
                JSONObject obj = json.optJSONObject(keys[index]);
                if (obj == null) {
                    obj = new JSONObject();
                    json.put(keys[index], obj);
                }
                putJsonValue(obj, value, index + 1, keys);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void removeJsonValue(JSONObject json, int index, String... keys) {
        if (json == null || keys == null || index < 0 || index >= keys.length) return;
        if (index == keys.length - 1) {
            if (TextUtils.isEmpty(keys[index])) {
                return;
            } else {
                try {
                    json.remove(keys[index]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // Unlike putJsonValue this never creates levels: a missing or non-object
                // intermediate value ends the removal silently.
                JSONObject obj = json.optJSONObject(keys[index]);
                if (obj != null) {
                    removeJsonValue(obj, index + 1, keys);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
