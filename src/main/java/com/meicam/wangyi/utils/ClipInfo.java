package com.meicam.wangyi.utils;

/**
 * One clip of the timeline: file, speed, mute, rotation (quarter turns) and trim points in
 * microseconds (-1 = not trimmed). isRecFile marks a clip recorded by the capture screen.
 */
public class ClipInfo {
    public boolean isRecFile = false;
    public int rotation = 0;
    private String m_filePath;
    private float m_speed = 1.0f;
    private boolean m_mute = false;
    private long m_trimIn = -1;
    private long m_trimOut = -1;

    public String getFilePath() {
        return m_filePath;
    }

    public void setFilePath(String filePath) {
        m_filePath = filePath;
    }

    public float getSpeed() {
        return m_speed;
    }

    public void setSpeed(float speed) {
        m_speed = speed;
    }

    public boolean getMute() {
        return m_mute;
    }

    public void setMute(boolean mute) {
        m_mute = mute;
    }

    public long getTrimIn() {
        return m_trimIn;
    }

    public void changeTrimIn(long trimIn) {
        m_trimIn = trimIn;
    }

    public long getTrimOut() {
        return m_trimOut;
    }

    public void changeTrimOut(long trimOut) {
        m_trimOut = trimOut;
    }
}
