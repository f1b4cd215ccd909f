// Stand-in for the video-editing SDK (com.meicam.sdk): description of a built-in effect. The
// renderer's parameter tables are not available here, so the list of parameters is empty.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class NvsFxDescription {
    private final List<ParamInfoObject> m_params = new ArrayList<>();

    public List<ParamInfoObject> getAllParamsInfo() {
        return m_params;
    }

    public static class ParamInfoObject extends Hashtable<String, Object> {
        public String getString(String key) {
            Object v = get(key);
            return v == null ? null : v.toString();
        }

        public double getFloat(String key) {
            Object v = get(key);
            return v instanceof Number ? ((Number) v).doubleValue() : 0;
        }
    }
}
