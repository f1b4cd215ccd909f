package com.meicam.wangyi.utils;

/**
 * A press-and-hold effect laid on the timeline: effect name or package id, in and out points
 * (microseconds), and whether it was added while the timeline was reversed.
 */
public class TimeFilterInfo {
    private String m_name;
    private long m_inPoint;
    private long m_outPoint;
    private boolean m_addInReverseMode;

    public TimeFilterInfo(String name, long inPoint, long outPoint, boolean addInReverseMode) {
        m_name = name;
        m_inPoint = inPoint;
        m_outPoint = outPoint;
        m_addInReverseMode = addInReverseMode;
    }

    public String getName() {
        return m_name;
    }

    public long getInPoint() {
        return m_inPoint;
    }

    public long getOutPoint() {
        return m_outPoint;
    }

    public boolean addInReverseMode() {
        return m_addInReverseMode;
    }
}
