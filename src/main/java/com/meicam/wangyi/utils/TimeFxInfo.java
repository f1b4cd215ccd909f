package com.meicam.wangyi.utils;

/**
 * The time effect of the timeline: mode (0 none, 1 repeat, 2 slow, 3 reverse) and where it sits
 * (microseconds; negative = not placed yet).
 */
public class TimeFxInfo {
    private int m_timeFxMode = 0;
    private float m_timelineFxPosition = -1;

    public int getTimeFxMode() {
        return m_timeFxMode;
    }

    public void setTimeFxMode(int timeFxMode) {
        m_timeFxMode = timeFxMode;
    }

    public float getTimelineFxPosition() {
        return m_timelineFxPosition;
    }

    public void setTimelineFxPosition(float timelineFxPosition) {
        m_timelineFxPosition = timelineFxPosition;
    }
}
