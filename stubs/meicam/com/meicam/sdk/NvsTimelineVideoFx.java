// Stand-in for the video-editing SDK (com.meicam.sdk): a video effect on the timeline (built-in by
// name, type 0, or from a package, type 1). It keeps the time range, the attachments and, for the
// painting effect, its stroke context; nothing is rendered.
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsTimelineVideoFx {
    public static final int TIMELINE_VIDEOFX_TYPE_BUILTIN = 0;
    public static final int TIMELINE_VIDEOFX_TYPE_PACKAGE = 1;

    final long m_seq;
    long m_inPoint;
    long m_outPoint;
    private final int m_type;
    private final String m_name;
    private final Map<String, Object> m_attachments = new HashMap<>();
    private NvsPaintingEffectContext m_paintingContext;

    NvsTimelineVideoFx(long seq, int type, String name, long inPoint, long outPoint) {
        m_seq = seq;
        m_type = type;
        m_name = name;
        m_inPoint = inPoint;
        m_outPoint = outPoint;
        if (type == TIMELINE_VIDEOFX_TYPE_BUILTIN && "Painting Effect".equals(name)) {
            m_paintingContext = new NvsPaintingEffectContext();
        }
    }

    public int getTimelineVideoFxType() {
        return m_type;
    }

    public String getBuiltinTimelineVideoFxName() {
        return m_type == TIMELINE_VIDEOFX_TYPE_BUILTIN ? m_name : "";
    }

    public String getTimelineVideoFxPackageId() {
        return m_type == TIMELINE_VIDEOFX_TYPE_PACKAGE ? m_name : "";
    }

    public long getInPoint() {
        return m_inPoint;
    }

    public long getOutPoint() {
        return m_outPoint;
    }

    public long changeOutPoint(long newOutPoint) {
        if (newOutPoint > m_inPoint) {
            m_outPoint = newOutPoint;
        }
        return m_outPoint;
    }

    public void setAttachment(String key, Object value) {
        m_attachments.put(key, value);
    }

    public Object getAttachment(String key) {
        return m_attachments.get(key);
    }

    public NvsPaintingEffectContext getPaintingEffectContext() {
        return m_paintingContext;
    }
}
