/*
 * Builds a horizontal timeline editor: a strip of sequence thumbnails with a layer of time spans
 * above it. Each span's pixel position comes from its microsecond times multiplied by a shared
 * pixels-per-microsecond scale. initTimelineEditor clears the view and installs the thumbnail
 * strip. After that, addTimeSpan attaches a horizontal container (a spacer plus the span layer)
 * once, then places each span with two translucent side views that cover the timeline outside it.
 * setPixelPerMicrosecond and scaleWithAnchor change the shared scale and re-lay every span through
 * layoutTimeSpan, while strip scrolls are converted back to microseconds and passed to the scroll
 * and trim listeners.
 */
package com.meicam.wangyi.utils.timelineeditor;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.wangyi.R;
import com.meicam.wangyi.utils.MultiSequenceViewPlus;

import java.util.ArrayList;

public class NvsTimelineEditor extends RelativeLayout {
    private String TAG = "TimelineEditor";
    private static final float TIMEBASE = 1000000;   // 1000000 microseconds = 1 seconds
    private double m_pixelPerMicrosecond = 0;        // 每微秒所占用的像素 px/μs (Pixels per microsecond)
    private OnScrollChangeListener m_scrollchangeListener;
    private OnTimeSpanTrimListener m_timeSpanTrimListener;
    private MultiSequenceViewPlus m_multiThumbnailSequenceView;
    private ArrayList<NvsTimelineTimeSpan> m_timelineTimeSpanArray;
    private long m_timelineDuration = 0;      // 时间线总时长
    private long m_inAfterScroll;
    private long m_outAfterScroll;
    private Context m_context;
    private RelativeLayout m_timeSpanRelativeLayout;
    private LinearLayout m_sequenceLinearLayout;
    private int m_padding = 0;
    private int m_startPadding = 0;
    private int m_endPadding = 0;
    private int m_screenWidth;
    /**
     * Minimum pixel width, on top of both handles, that the first span must exceed for isCanScale
     * to allow zooming.
     */
    private int mMinPix = 20;

    public NvsTimelineEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_context = context;
        // Clipping is turned off on this view and on every nested layout, so children may draw
        // past their parent's bounds.
        setClipChildren(false);
        setClipToPadding(false);

        m_timeSpanRelativeLayout = new RelativeLayout(context);
        m_timeSpanRelativeLayout.setClipChildren(false);
        m_timeSpanRelativeLayout.setClipToPadding(false);

        m_sequenceLinearLayout = new LinearLayout(context);
        m_sequenceLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        m_sequenceLinearLayout.setClipChildren(false);
        m_sequenceLinearLayout.setClipToPadding(false);

        // The strip is created once and reused; initTimelineEditor removes it and adds it back on
        // every reset.
        m_multiThumbnailSequenceView = new MultiSequenceViewPlus(m_context);
        m_multiThumbnailSequenceView.setClipToPadding(false);
        m_multiThumbnailSequenceView.setClipChildren(false);
        init();
    }

    public void setStartPadding(int startPadding) {
        m_startPadding = startPadding;
    }

    public void setEndPadding(int endPadding) {
        m_endPadding = endPadding;
    }

    /**
     * Stores the new scale and re-lays every span from its stored in and out points; with no
     * spans, only the thumbnail strip is updated.
     */
    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        m_pixelPerMicrosecond = pixelPerMicrosecond;
        m_multiThumbnailSequenceView.setPixelPerMicrosecond(m_pixelPerMicrosecond);
        int count = m_timelineTimeSpanArray.size();
        for (int i = 0; i < count; i++) {
            NvsTimelineTimeSpan timeSpan_tmp = m_timelineTimeSpanArray.get(i);
            layoutTimeSpan(timeSpan_tmp);
        }
    }

    /**
     * Converts a span's microsecond range into a pixel left margin and width at the current scale,
     * rounding half up with floor(0.5 + x). At 0.000108 px/μs, a span from 2 s to 4 s gets a 216
     * px margin and a 216 px width.
     */
    public void layoutTimeSpan(NvsTimelineTimeSpan timeSpan) {
        double xLeft = timeSpan.getInPoint() * m_pixelPerMicrosecond;
        double width = (timeSpan.getOutPoint() - timeSpan.getInPoint()) * m_pixelPerMicrosecond;
        // A span is never narrower than both handles plus one pixel: with 30 px handles, a 0.2 s
        // span (21.6 px) is widened to 61 px.
        if (width <= timeSpan.getHandleWidth() * 2 + 1)
            width = timeSpan.getHandleWidth() * 2 + 1;
        int maxWidth = getSequenceWidth();
        timeSpan.setTotalWidth(maxWidth);
        timeSpan.setPixelPerMicrosecond(m_pixelPerMicrosecond);
        int spanWidth = (int) Math.floor(0.5 + width);
        int leftValue = (int) Math.floor(0.5 + xLeft);
        int timelineWidth = (int) Math.floor(m_timelineDuration * m_pixelPerMicrosecond + 0.5);
        // The span layer only has LinearLayout params once addTimeSpanLayout has attached it, so
        // this must run after the first addTimeSpan. It also resizes the layer to the full
        // timeline width for the current scale.
        LinearLayout.LayoutParams timeSpanRelativeParams = (LinearLayout.LayoutParams) m_timeSpanRelativeLayout.getLayoutParams();
        timeSpanRelativeParams.width = timelineWidth;
        m_timeSpanRelativeLayout.setLayoutParams(timeSpanRelativeParams);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(spanWidth, LayoutParams.MATCH_PARENT);
        relativeParams.width = spanWidth;
        relativeParams.setMargins(leftValue, 0, 0, 0);
        timeSpan.setLayoutParams(relativeParams);
        updateMarginViewWidth(leftValue, spanWidth);
        timeSpan.requestLayout();
    }

    /**
     * Resizes the side views through fixed child slots of the span layer: index 0 and 1 are the
     * left and right side views, and index 2 is a span. That is the order the first addTimeSpan
     * adds them, so only the first span's pair is resized here.
     */
    private void updateMarginViewWidth(int leftMargin, int timeSpanWidth) {
        View viewLeftMargin = m_timeSpanRelativeLayout.getChildAt(0);
        if (viewLeftMargin == null)
            Log.e(TAG, "viewLeftMargin is null");
        else {
            NvsTimelineTimeSpan timeSpan = (NvsTimelineTimeSpan) m_timeSpanRelativeLayout.getChildAt(2);
            if (timeSpan == null)
                Log.e(TAG, "timeSpan is null");
            else {
                View viewRightMargin = m_timeSpanRelativeLayout.getChildAt(1);
                if (viewRightMargin == null)
                    Log.e(TAG, "viewRightMargin is null");
                else {
                    LayoutParams viewLeftMarginParams = (LayoutParams) viewLeftMargin.getLayoutParams();
                    viewLeftMarginParams.width = leftMargin;
                    viewLeftMargin.setLayoutParams(viewLeftMarginParams);

                    LayoutParams viewRightMarginParams = (LayoutParams) viewRightMargin.getLayoutParams();
                    // The right view takes what is left of the sequence after the left margin and
                    // the span: 1080 - 216 - 216 = 648 px for the example above.
                    viewRightMarginParams.width = getSequenceWidth() - timeSpanWidth - leftMargin;
                    viewRightMargin.setLayoutParams(viewRightMarginParams);
                }
            }
        }
    }

    /**
     * Resets the editor for a new set of sequences; an empty list returns at once and keeps the
     * current views. Start and end padding and the scale must be set before this call, because
     * they are copied into the strip here.
     */
    public void initTimelineEditor(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDesc, long timelineDuration) {
        int len = sequenceDesc.size();
        if (len == 0)
            return;

        // Drops spans, the span container and the old strip, so the next addTimeSpan attaches the
        // container again.
        removeAllLayout();
        m_sequenceLinearLayout.scrollTo(0, 0);
        m_multiThumbnailSequenceView.setThumbnailSequenceDescArray(sequenceDesc);
        m_multiThumbnailSequenceView.setPixelPerMicrosecond(m_pixelPerMicrosecond);
        m_multiThumbnailSequenceView.setStartPadding(m_startPadding);
        m_multiThumbnailSequenceView.setEndPadding(m_endPadding);
        m_multiThumbnailSequenceView.setClipChildren(false);
        m_multiThumbnailSequenceView.setClipToPadding(false);
        int backColor = ContextCompat.getColor(m_context, R.color.nv_colorControlBackground);
        m_multiThumbnailSequenceView.setBackgroundColor(backColor);
        m_timelineDuration = timelineDuration;
        LinearLayout.LayoutParams sequenceViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added first, so the span container that addTimeSpanLayout adds later is drawn above the
        // strip.
        addView(m_multiThumbnailSequenceView, sequenceViewParams);
        m_multiThumbnailSequenceView.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView nvsMultiThumbnailSequenceView, int stX, int stY) {
                // Converts the pixel scroll offset back to microseconds, rounded to nearest: 540
                // px at 0.000108 px/μs gives 5,000,000 μs.
                long tmptimeStamp = (long) Math.floor(stX / m_pixelPerMicrosecond + 0.5);
                if (m_scrollchangeListener != null)
                    m_scrollchangeListener.onScrollX(tmptimeStamp);
                int timeSpanCount = m_timelineTimeSpanArray.size();
                for (int index = 0; index < timeSpanCount; index++) {
                    NvsTimelineTimeSpan timeSpan = m_timelineTimeSpanArray.get(index);
                    if (timeSpan != null) {
                        // Each span's points are reported shifted by the scroll time, with one
                        // trim callback for each non-null span.
                        long inPoint = tmptimeStamp + timeSpan.getInPoint();
                        long outPoint = tmptimeStamp + timeSpan.getOutPoint();
                        if (m_timeSpanTrimListener != null)
                            m_timeSpanTrimListener.onTrimDuration(inPoint, outPoint);
                    }
                }
            }
        });
    }

    /**
     * Width is taken from the view's laid-out bounds, so it reflects the last layout pass; with no
     * spans this returns true. With 30 px handles, a first span 80 px wide or less blocks scaling.
     */
    public boolean isCanScale() {
        boolean isCanScale = true;
        int count = m_timelineTimeSpanArray.size();
        int i = 0;
        // only the first time span is checked
        if (i < count) {
            NvsTimelineTimeSpan timeSpan = m_timelineTimeSpanArray.get(i);
            if (timeSpan.getRight() - timeSpan.getLeft() <= mMinPix + 2 * timeSpan.getHandleWidth()) {
                isCanScale = false;
            }
        }
        return isCanScale;
    }

    /**
     * scales multiplies the current scale, so 2.0 doubles the pixel width of each microsecond; the
     * strip zooms around pixel stX.
     */
    public void scaleWithAnchor(double scales, int stX) {
        if (m_multiThumbnailSequenceView != null) {
            m_pixelPerMicrosecond *= scales;
            m_multiThumbnailSequenceView.scaleWithAnchor(scales, stX);
            // When this editor's right edge lies past the screen, the scroll limit is the duration
            // minus the time between the screen edge and the right edge, both mapped through the
            // strip; otherwise the limit is 0.
            if (getRight() > m_screenWidth) {
                m_multiThumbnailSequenceView.setMaxTimelinePosToScroll((int) (m_timelineDuration - (m_multiThumbnailSequenceView.mapTimelinePosFromX(getRight()) - m_multiThumbnailSequenceView.mapTimelinePosFromX(m_screenWidth))));
            } else {
                m_multiThumbnailSequenceView.setMaxTimelinePosToScroll(0);
            }
            int count = m_timelineTimeSpanArray.size();
            for (int i = 0; i < count; i++) {
                NvsTimelineTimeSpan timeSpan = m_timelineTimeSpanArray.get(i);
                timeSpan.setPixelPerMicrosecond(m_pixelPerMicrosecond);
                layoutTimeSpan(timeSpan);
            }
        }
    }

    /**
     * Creates a span from inPoint to outPoint in microseconds and returns it. It returns null when
     * the range is empty, reversed, negative or past the timeline duration; do-while(false) lets
     * each check break to the shared return.
     */
    public NvsTimelineTimeSpan addTimeSpan(long durtion, long inPoint, long outPoint, boolean iscursor) {
        NvsTimelineTimeSpan mTimelineTimeSpan = null;
        do {
            if (inPoint >= outPoint)
                break;
            if (inPoint < 0 || outPoint > m_timelineDuration)
                break;
            mTimelineTimeSpan = new NvsTimelineTimeSpan(m_context, inPoint, outPoint, m_multiThumbnailSequenceView, durtion);
            mTimelineTimeSpan.setInPoint(inPoint);
            mTimelineTimeSpan.setOutPoint(outPoint);
            mTimelineTimeSpan.setPixelPerMicrosecond(m_pixelPerMicrosecond);
            int handleWidth = mTimelineTimeSpan.getHandleWidth();
            int maxWidth = getSequenceWidth();
            mTimelineTimeSpan.setTotalWidth(maxWidth);
            // Attaches the spacer and span layer once, before any span or side view is added to
            // that layer.
            addTimeSpanLayout(handleWidth);

            m_outAfterScroll = outPoint;
            // No minimum width is applied here; layoutTimeSpan applies it when the span is next
            // re-laid.
            double xLeft = inPoint * m_pixelPerMicrosecond;
            double width = (outPoint - inPoint) * m_pixelPerMicrosecond;
            int spanWidth = (int) Math.floor(0.5 + width);
            int leftMargin = (int) Math.floor(0.5 + xLeft);
            RelativeLayout.LayoutParams spanItemParams = new RelativeLayout.LayoutParams(spanWidth, LayoutParams.MATCH_PARENT);
            // The right margin pads out to the full sequence width: with maxWidth 1080, left 216
            // and width 216, it is 648 px.
            spanItemParams.setMargins(leftMargin, -1, maxWidth - (leftMargin + spanWidth), 0);
            mTimelineTimeSpan.setLayoutParams(spanItemParams);

            View viewLeftMargin = new View(m_context);
            int backColor = ContextCompat.getColor(m_context, R.color.nv_colorTranslucent);
            viewLeftMargin.setBackgroundColor(backColor);

            // The left side view starts 0 px wide; the margin listener or updateMarginViewWidth
            // give it its real width.
            RelativeLayout.LayoutParams viewLeftMarginParams = new RelativeLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            viewLeftMarginParams.addRule(ALIGN_PARENT_LEFT);
            viewLeftMarginParams.setMargins(0, 0, maxWidth, 0);
            m_timeSpanRelativeLayout.addView(viewLeftMargin, viewLeftMarginParams);

            View viewRightMargin = new View(m_context);
            viewRightMargin.setBackgroundColor(backColor);
            RelativeLayout.LayoutParams viewRightMarginParams = new RelativeLayout.LayoutParams(maxWidth - (leftMargin + spanWidth), LayoutParams.MATCH_PARENT);
            viewRightMarginParams.addRule(ALIGN_PARENT_RIGHT);
            viewRightMarginParams.setMargins(leftMargin + spanWidth, 0, 0, 0);
            m_timeSpanRelativeLayout.addView(viewRightMargin, viewRightMarginParams);
            // Keeps this span's two side views in step with the span's margin and width as it
            // changes. maxWidth is the sequence width captured when the span was added.
            mTimelineTimeSpan.setMarginChangeListener(new NvsTimelineTimeSpan.OnMarginChangeListener() {
                @Override
                public void onChange(int leftMargin, int timeSpanWidth) {
                    //update viewLeftMargin and viewRightMargin width params
                    LayoutParams viewLeftMarginParams = (LayoutParams) viewLeftMargin.getLayoutParams();
                    viewLeftMarginParams.width = leftMargin;
                    viewLeftMarginParams.setMargins(0, 0, maxWidth - leftMargin, 0);
                    viewLeftMargin.setLayoutParams(viewLeftMarginParams);
                    LayoutParams viewRightMarginParams = (LayoutParams) viewRightMargin.getLayoutParams();
                    viewRightMarginParams.width = maxWidth - (timeSpanWidth + leftMargin);
                    viewRightMarginParams.setMargins(leftMargin + timeSpanWidth, 0, 0, 0);
                    viewRightMargin.setLayoutParams(viewRightMarginParams);
                }
            });
            // cursor sits between the two handles
            if (iscursor) {
                // The cursor sits between the two handles. With a 200 px span and 30 px handles it
                // starts 30 px in and is 140 px wide. Its margin is within the span.
                int cursorLeftMargin = handleWidth;
                int cusorWidth = spanWidth - handleWidth * 2;
                mTimelineTimeSpan.addSpanCursor(cursorLeftMargin, cusorWidth, iscursor);
            }
            // The span is added after its two side views, so it sits above them and, for the first
            // span, at child index 2 as updateMarginViewWidth expects.
            m_timeSpanRelativeLayout.addView(mTimelineTimeSpan);
            m_timelineTimeSpanArray.add(mTimelineTimeSpan);
        } while (false);
        return mTimelineTimeSpan;
    }

    /**
     * Uses the same rounding as layoutTimeSpan: a 10 s timeline at 0.000108 px/μs is 1080 px.
     */
    public int getSequenceWidth() {
        return (int) Math.floor(m_timelineDuration * m_pixelPerMicrosecond + 0.5);
    }

    public MultiSequenceViewPlus getMultiThumbnailSequenceView() {
        return m_multiThumbnailSequenceView;
    }

    /**
     * Removes every view from the span layer, side views included, but leaves the layer attached,
     * so addTimeSpanLayout will not add the spacer again.
     */
    public void deleteAllTimeSpan() {
        int countTimeSpan = m_timeSpanRelativeLayout.getChildCount();
        if (countTimeSpan > 0) {
            m_timeSpanRelativeLayout.removeAllViews();
        }
        int arraySize = m_timelineTimeSpanArray.size();
        if (arraySize > 0) {
            m_timelineTimeSpanArray.clear();
        }
    }

    private void addTimeSpanLayout(int handleWidth) {
        // A parent means the container is already attached; removeAllLayout detaches it, so this
        // branch runs again after a reset.
        if (m_sequenceLinearLayout.getParent() == null) {
            // The spacer is one handle narrower than the start padding, so the left handle sits in
            // the padding: 540 px padding with 30 px handles gives a 510 px spacer.
            addPadding(m_startPadding - handleWidth);
            int timelineWidth = (int) Math.floor(m_timelineDuration * m_pixelPerMicrosecond + 0.5);
            LinearLayout.LayoutParams timeSpanRelativeParams = new LinearLayout.LayoutParams(timelineWidth, LayoutParams.MATCH_PARENT);
            m_timeSpanRelativeLayout.setClipToPadding(false);
            m_timeSpanRelativeLayout.setClipChildren(false);
            m_sequenceLinearLayout.addView(m_timeSpanRelativeLayout, timeSpanRelativeParams);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(m_sequenceLinearLayout, itemParams);
        }
    }

    private void removeAllLayout() {
        deleteAllTimeSpan();
        int countLinearChild = m_sequenceLinearLayout.getChildCount();
        if (countLinearChild > 0) {
            m_sequenceLinearLayout.removeAllViews();
        }
        int countEditorChild = getChildCount();
        if (countEditorChild > 0) {
            this.removeAllViews();
        }
    }

    public void setOnScrollListener(OnScrollChangeListener listener) {
        m_scrollchangeListener = listener;
    }

    public void setOnTimeSpanTrimListener(OnTimeSpanTrimListener listener) {
        m_timeSpanTrimListener = listener;
    }

    /**
     * The default scale shows ten seconds across the screen: for 1080 px, 1080 / 10 = 108 by
     * integer division, then / 1,000,000 gives 0.000108 px/μs.
     */
    private void init() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        m_screenWidth = dm.widthPixels;
        m_pixelPerMicrosecond = m_screenWidth / 10 / TIMEBASE;
        m_padding = (int) Math.floor(m_screenWidth / 2 + 0.5);
        m_timelineTimeSpanArray = new ArrayList<>();
    }

    /**
     * Adds an empty LinearLayout of the given width to the horizontal container, ahead of the span
     * layer.
     */
    private void addPadding(int padding) {
        LinearLayout.LayoutParams paddinParams = new LinearLayout.LayoutParams(padding, LayoutParams.MATCH_PARENT);
        LinearLayout paddingLayout = new LinearLayout(m_context);
        m_timeSpanRelativeLayout.setClipToPadding(false);
        m_timeSpanRelativeLayout.setClipChildren(false);
        m_sequenceLinearLayout.addView(paddingLayout, paddinParams);
    }

    /**
     * Receives the strip's scroll offset converted to microseconds.
     */
    public interface OnScrollChangeListener {
        void onScrollX(long timeStamp);
    }

    /**
     * Receives one span's in and out points, each offset by the current scroll time.
     */
    public interface OnTimeSpanTrimListener {
        void onTrimDuration(long inPoint, long outPoint);
    }
}
