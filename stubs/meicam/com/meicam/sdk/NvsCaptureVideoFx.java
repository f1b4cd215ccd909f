// Stand-in for the video-editing SDK (com.meicam.sdk): an effect in the capture chain. It keeps
// its name and parameter values; nothing is rendered.
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsCaptureVideoFx {
    private final String m_builtinName;
    private final String m_packageId;
    private final Map<String, Object> m_params = new HashMap<>();

    NvsCaptureVideoFx(String builtinName, String packageId) {
        m_builtinName = builtinName;
        m_packageId = packageId;
    }

    public String getBuiltinCaptureVideoFxName() {
        return m_builtinName == null ? "" : m_builtinName;
    }

    public void setFloatVal(String name, double val) {
        m_params.put(name, val);
    }

    public void setStringVal(String name, String val) {
        m_params.put(name, val);
    }
}
