/*
 * Stacks a thumbnail view and a layer of marks in one frame and keeps them aligned: every scroll
 * of the thumbnails shifts the mark layer by the same pixels and is turned into a time with the
 * shared pixels-per-µs scale. The padding setters only store values; initTimelineEditor applies
 * them with the duration, so they are set before it. addTimeSpan places each mark with the same
 * scale plus its own left padding, and m_timeSpans mirrors the layer's children.
 */
package com.meicam.wangyi.edit.EditTimelineEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import java.util.ArrayList;

/**
 * The edit screen's strip: the timeline's thumbnails, scrollable, with a mark (time span) for each
 * caption or sticker laid over them. Time 0 sits at the left padding; a scroll reports the time
 * under that point.
 */
public class NvsTimelineEditor extends FrameLayout {
    private static final float TIMEBASE = 1000000;
    private final NvsMultiThumbnailSequenceView m_multiThumbnailSequenceView;
    private final RelativeLayout m_timeSpanLayout;
    private final ArrayList<NvsTimelineTimeSpan> m_timeSpans = new ArrayList<>();
    private double m_pixelPerMicrosecond;
    private long m_timelineDuration;
    private int m_sequenceLeftPadding;
    private int m_sequenceRightPadding;
    private int m_timeSpanLeftPadding;
    private String m_timeSpanType;
    private OnScrollChangeListener m_scrollChangeListener;

    public interface OnScrollChangeListener {
        void onScrollX(long timeStamp);
    }

    public NvsTimelineEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // the screen width shows 10 seconds
        m_pixelPerMicrosecond = dm.widthPixels / 10 / TIMEBASE;
        m_multiThumbnailSequenceView = new NvsMultiThumbnailSequenceView(context);
        m_timeSpanLayout = new RelativeLayout(context);
        addView(m_multiThumbnailSequenceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(m_timeSpanLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        m_multiThumbnailSequenceView.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView view, int x, int oldX) {
                // Moving the layer by -x keeps each mark over the thumbnails of its time.
                m_timeSpanLayout.setTranslationX(-x);
                if (m_scrollChangeListener != null) {
                    // Pixels become µs rounded to the nearest: x = 54 at 0.000108 px/µs reports
                    // 500000 µs.
                    m_scrollChangeListener.onScrollX((long) Math.floor(x / m_pixelPerMicrosecond + 0.5));
                }
            }
        });
    }

    public void setSequencLeftPadding(int padding) {
        m_sequenceLeftPadding = padding;
    }

    public void setSequencRightPadding(int padding) {
        m_sequenceRightPadding = padding;
    }

    public void setTimeSpanLeftPadding(int padding) {
        m_timeSpanLeftPadding = padding;
    }

    public void setTimeSpanType(String type) {
        m_timeSpanType = type;
    }

    public void setOnScrollListener(OnScrollChangeListener listener) {
        m_scrollChangeListener = listener;
    }

    public NvsMultiThumbnailSequenceView getMultiThumbnailSequenceView() {
        return m_multiThumbnailSequenceView;
    }

    public void initTimelineEditor(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDesc, long timelineDuration) {
        // A null or empty description leaves everything as it was, including the old marks and
        // duration.
        if (sequenceDesc == null || sequenceDesc.isEmpty()) {
            return;
        }
        // Old marks are dropped before the new sequence is laid out, and the strip is then
        // scrolled back to time 0.
        deleteAllTimeSpan();
        m_timelineDuration = timelineDuration;
        m_multiThumbnailSequenceView.setStartPadding(m_sequenceLeftPadding);
        m_multiThumbnailSequenceView.setEndPadding(m_sequenceRightPadding);
        m_multiThumbnailSequenceView.setPixelPerMicrosecond(m_pixelPerMicrosecond);
        m_multiThumbnailSequenceView.setThumbnailSequenceDescArray(sequenceDesc);
        m_multiThumbnailSequenceView.scrollTo(0, 0);
    }

    /** Timeline width in px, rounded. */
    public int getSequenceWidth() {
        // At 0.000108 px/µs a 10000000 µs timeline is 1080 px wide.
        return (int) Math.floor(m_timelineDuration * m_pixelPerMicrosecond + 0.5);
    }

    /** A mark from inPoint to outPoint; null for an empty range or one outside the timeline. */
    public NvsTimelineTimeSpan addTimeSpan(long inPoint, long outPoint) {
        // An outPoint equal to the duration is allowed; a rejected range adds nothing and the
        // caller gets null.
        if (inPoint >= outPoint || inPoint < 0 || outPoint > m_timelineDuration) {
            return null;
        }
        NvsTimelineTimeSpan timeSpan = new NvsTimelineTimeSpan(getContext(), inPoint, outPoint);
        // At 0.000108 px/µs, in 2000000 and out 3000000 give left = padding + 216 and width 108;
        // the width never drops below 1 px, so a very short span stays visible.
        int left = m_timeSpanLeftPadding + (int) Math.floor(inPoint * m_pixelPerMicrosecond + 0.5);
        int width = Math.max(1, (int) Math.floor((outPoint - inPoint) * m_pixelPerMicrosecond + 0.5));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        params.leftMargin = left;
        m_timeSpanLayout.addView(timeSpan, params);
        m_timeSpans.add(timeSpan);
        return timeSpan;
    }

    public void deleteSelectedTimeSpan(NvsTimelineTimeSpan timeSpan) {
        // Only a mark found in the list is removed from the layer; null or unknown marks are
        // ignored.
        if (timeSpan != null && m_timeSpans.remove(timeSpan)) {
            m_timeSpanLayout.removeView(timeSpan);
        }
    }

    public void deleteAllTimeSpan() {
        m_timeSpanLayout.removeAllViews();
        m_timeSpans.clear();
    }
}
