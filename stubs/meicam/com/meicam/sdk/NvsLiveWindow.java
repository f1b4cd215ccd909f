// Stand-in for the video-editing SDK (com.meicam.sdk): the view a timeline plays in. It draws
// nothing; it keeps the fill mode and the connected timeline, and maps points between the view
// and the timeline's canonical space (origin at the centre, y up, one unit per timeline pixel)
// or the normalized space (-1..1 over the shown picture).
package com.meicam.sdk;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class NvsLiveWindow extends View {
    public static final int FILLMODE_PRESERVEASPECTCROP = 0;
    public static final int FILLMODE_PRESERVEASPECTFIT = 1;
    public static final int FILLMODE_STRETCH = 2;

    private int m_fillMode = FILLMODE_PRESERVEASPECTCROP;
    NvsTimeline m_timeline;

    public NvsLiveWindow(Context context) {
        super(context);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillMode(int fillMode) {
        m_fillMode = fillMode;
    }

    private float[] scales() {
        float vw = Math.max(1, getWidth());
        float vh = Math.max(1, getHeight());
        float tw = vw;
        float th = vh;
        if (m_timeline != null && m_timeline.getVideoRes() != null) {
            tw = Math.max(1, m_timeline.getVideoRes().imageWidth);
            th = Math.max(1, m_timeline.getVideoRes().imageHeight);
        }
        float sx = vw / tw;
        float sy = vh / th;
        if (m_fillMode == FILLMODE_PRESERVEASPECTFIT) {
            sx = sy = Math.min(sx, sy);
        } else if (m_fillMode == FILLMODE_PRESERVEASPECTCROP) {
            sx = sy = Math.max(sx, sy);
        }
        return new float[]{sx, sy, tw, th};
    }

    public PointF mapCanonicalToView(PointF canonical) {
        float[] s = scales();
        return new PointF(getWidth() / 2f + canonical.x * s[0], getHeight() / 2f - canonical.y * s[1]);
    }

    public PointF mapViewToCanonical(PointF view) {
        float[] s = scales();
        return new PointF((view.x - getWidth() / 2f) / s[0], (getHeight() / 2f - view.y) / s[1]);
    }

    public PointF mapViewToNormalized(PointF view) {
        float[] s = scales();
        return new PointF((view.x - getWidth() / 2f) / (s[2] * s[0] / 2f),
                (getHeight() / 2f - view.y) / (s[3] * s[1] / 2f));
    }
}
