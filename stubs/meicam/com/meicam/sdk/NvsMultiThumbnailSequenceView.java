// Stand-in for the video-editing SDK (com.meicam.sdk): a horizontally scrolling strip of clip
// thumbnails. It draws no thumbnails; it keeps the sequence descriptions, the paddings and the
// scale (pixels per microsecond), sizes its content to match, and maps between timeline positions
// and x offsets.
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * Draws no thumbnails: the scrollable width comes from an empty child view sized to the start
 * padding, plus the largest outPoint times the scale, plus the end padding.
 */
public class NvsMultiThumbnailSequenceView extends HorizontalScrollView {
    private ArrayList<ThumbnailSequenceDesc> m_descArray = new ArrayList<>();
    private double m_pixelPerMicrosecond = 1080 / 20000000.0;
    private int m_startPadding;
    private int m_endPadding;
    private OnScrollChangeListener m_scrollChangeListener;
    private final View m_content;

    public NvsMultiThumbnailSequenceView(Context context) {
        this(context, null);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        m_content = new View(context);
        addView(m_content, new LayoutParams(0, LayoutParams.MATCH_PARENT));
    }

    public void setThumbnailSequenceDescArray(ArrayList<ThumbnailSequenceDesc> descArray) {
        m_descArray = descArray == null ? new ArrayList<ThumbnailSequenceDesc>() : descArray;
        updateContentWidth();
    }

    public ArrayList<ThumbnailSequenceDesc> getThumbnailSequenceDescArray() {
        return m_descArray;
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        if (pixelPerMicrosecond > 0) {
            m_pixelPerMicrosecond = pixelPerMicrosecond;
            updateContentWidth();
        }
    }

    public double getPixelPerMicrosecond() {
        return m_pixelPerMicrosecond;
    }

    public void setStartPadding(int startPadding) {
        m_startPadding = startPadding;
        updateContentWidth();
    }

    public void setEndPadding(int endPadding) {
        m_endPadding = endPadding;
        updateContentWidth();
    }

    public void setOnScrollChangeListenser(OnScrollChangeListener listener) {
        m_scrollChangeListener = listener;
    }

    protected long sequenceDuration() {
        long duration = 0;
        for (ThumbnailSequenceDesc desc : m_descArray) {
            duration = Math.max(duration, desc.outPoint);
        }
        return duration;
    }

    private void updateContentWidth() {
        // E.g. outPoint 10000000 at the default 0.000054 pixels per microsecond gives 540 px, plus
        // both paddings.
        int width = m_startPadding + (int) Math.floor(sequenceDuration() * m_pixelPerMicrosecond + 0.5) + m_endPadding;
        LayoutParams params = (LayoutParams) m_content.getLayoutParams();
        params.width = width;
        m_content.setLayoutParams(params);
    }

    public long mapTimelinePosFromX(int x) {
        return (long) Math.floor((x + getScrollX() - m_startPadding) / m_pixelPerMicrosecond + 0.5);
    }

    public int mapXFromTimelinePos(long timelinePos) {
        return (int) Math.floor(timelinePos * m_pixelPerMicrosecond + 0.5) + m_startPadding - getScrollX();
    }

    public void scaleWithAnchor(double scaleFactor, int anchorX) {
        if (scaleFactor <= 0) {
            return;
        }
        long anchorPos = mapTimelinePosFromX(anchorX);
        m_pixelPerMicrosecond *= scaleFactor;
        updateContentWidth();
        // Scrolls so the timeline position that was under anchorX stays under it after scaling;
        // the scroll is clamped at 0.
        int newX = (int) Math.floor(anchorPos * m_pixelPerMicrosecond + 0.5) + m_startPadding - anchorX;
        scrollTo(Math.max(0, newX), 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (m_scrollChangeListener != null) {
            m_scrollChangeListener.onScrollChanged(this, l, oldl);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(NvsMultiThumbnailSequenceView view, int x, int oldX);
    }

    public static class ThumbnailSequenceDesc {
        public String mediaFilePath;
        public long inPoint;
        public long outPoint;
        public long trimIn;
        public long trimOut;
        public boolean stillImageHint;
    }
}
