// Stand-in for the video-editing SDK (com.meicam.sdk): the stroke list of a painting effect. It
// keeps the strokes (points in normalized coordinates) and the current brush settings; nothing
// is drawn.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NvsPaintingEffectContext {
    private final List<List<float[]>> m_strokes = new ArrayList<>();
    private final Map<String, Object> m_settings = new HashMap<>();

    public void AddStroke(float[] point) {
        List<float[]> stroke = new ArrayList<>();
        stroke.add(point);
        m_strokes.add(stroke);
    }

    public void AppendStroke(float[] point) {
        if (m_strokes.isEmpty()) {
            AddStroke(point);
        } else {
            m_strokes.get(m_strokes.size() - 1).add(point);
        }
    }

    public void SetStrokeFillMode(int mode) {
        m_settings.put("fillMode", mode);
    }

    public void SetStrokeGradient(NvsColor color) {
        m_settings.put("gradient", color);
    }

    public void SetStrokeCapStyle(int style) {
        m_settings.put("capStyle", style);
    }

    public void SetStrokeJointStyle(int style) {
        m_settings.put("jointStyle", style);
    }

    public void SetStrokeAnalogType(int type) {
        m_settings.put("analogType", type);
    }

    public void SetStrokeAnalogPeriod(float period) {
        m_settings.put("analogPeriod", period);
    }

    public void SetStrokeAnalogAmplitude(float amplitude) {
        m_settings.put("analogAmplitude", amplitude);
    }

    public void SetStrokeAnimated(boolean animated) {
        m_settings.put("animated", animated);
    }

    public void SetStrokeAnimationSpeed(float speed) {
        m_settings.put("animationSpeed", speed);
    }

    public void SetStrokeTextureFilePath(String path) {
        m_settings.put("texture", path);
    }

    public void SetStrokeTextureRepeatTimes(int x, int y) {
        m_settings.put("repeatX", x);
        m_settings.put("repeatY", y);
    }

    public void SetStrokeTextureWarpType(int type) {
        m_settings.put("warpType", type);
    }

    public void SetStrokeWidth(float width) {
        m_settings.put("width", width);
    }
}
