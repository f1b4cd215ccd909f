/*
 * Draws a trim window with a handle at each end and a centred length label, and turns finger moves
 * on a handle into new in or out points. On ACTION_DOWN, onTouchEvent picks a handle. For each
 * move, drag converts the pixel distance to microseconds using the pixel-per-microsecond scale. It
 * then clamps the point against the minimum and maximum played lengths, scaled by speed, and
 * against the end of the strip. Finally, updateInAndOutPoint moves and resizes the window and
 * reports the new margin. The owner must set a positive scale before dragging has any effect;
 * total width, speed and length limits are optional.
 */
package com.meicam.wangyi.utils.timelineeditor;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meicam.wangyi.utils.MultiSequenceViewPlus;

import java.util.Locale;

/**
 * The trim window of the cut screen over the thumbnail strip: a frame with a handle at each end.
 * Dragging a handle moves the in or out point (microseconds of the clip), keeping the played
 * length ((out - in) / speed) between the minimum and maximum; the window's left edge then sits
 * at in point × scale. The played length is shown in the middle.
 */
public class NvsTimelineTimeSpan extends RelativeLayout {
    private static final int DRAG_NONE = 0;
    private static final int DRAG_IN = 1;
    private static final int DRAG_OUT = 2;

    private final MultiSequenceViewPlus m_sequenceView;
    /**
     * Upper bound for the out point, used only while no positive total width is set.
     */
    private final long m_duration;
    private final View m_leftHandle;
    private final View m_rightHandle;
    private final TextView m_timeText;
    private View m_cursor;
    private long m_inPoint;
    private long m_outPoint;
    /**
     * Stays 0 until set. While it is not positive, drag does nothing and updateInAndOutPoint only
     * refreshes the label.
     */
    private double m_pixelPerMicrosecond;
    /**
     * Width of the whole strip in px. When positive, it sets the out-point limit instead of
     * m_duration.
     */
    private int m_totalWidth;
    /**
     * In and out points are in source time; the label and the length limits are in played time,
     * which is source time divided by speed.
     */
    private float m_speed = 1.0f;
    private long m_minDraggedTimeSpanDuration = 0;
    /**
     * Long.MAX_VALUE means there is no upper limit on the played length.
     */
    private long m_maxDraggedTimeSpanDuration = Long.MAX_VALUE;
    private int m_dragging = DRAG_NONE;
    /**
     * Raw screen X of the previous event, so each move applies only the distance since then.
     */
    private float m_lastRawX;
    private OnTrimInChangeListener m_trimInChangeListener;
    private OnTrimOutChangeListener m_trimOutChangeListener;
    private OnMarginChangeListener m_marginChangeListener;

    public interface OnTrimInChangeListener {
        void onChange(long timeStamp, boolean isDragEnded);
    }

    public interface OnTrimOutChangeListener {
        void onChange(long timeStamp, boolean isDragEnded);
    }

    public interface OnMarginChangeListener {
        void onChange(int leftMargin, int timeSpanWidth);
    }

    public NvsTimelineTimeSpan(Context context, long inPoint, long outPoint, MultiSequenceViewPlus sequenceView, long duration) {
        super(context);
        m_inPoint = inPoint;
        m_outPoint = outPoint;
        m_sequenceView = sequenceView;
        m_duration = duration;
        setBackgroundColor(Color.TRANSPARENT);
        int handleWidth = getHandleWidth();
        m_leftHandle = new View(context);
        m_leftHandle.setBackgroundColor(Color.parseColor("#ff4d97"));
        addView(m_leftHandle, new LayoutParams(handleWidth, LayoutParams.MATCH_PARENT));
        m_rightHandle = new View(context);
        m_rightHandle.setBackgroundColor(Color.parseColor("#ff4d97"));
        LayoutParams rightParams = new LayoutParams(handleWidth, LayoutParams.MATCH_PARENT);
        // Pins the right handle to the window's right edge, so it follows the window as its width
        // changes.
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(m_rightHandle, rightParams);
        m_timeText = new TextView(context);
        m_timeText.setTextColor(Color.WHITE);
        m_timeText.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_IN_PARENT);
        addView(m_timeText, textParams);
        updateTime();
    }

    public int getHandleWidth() {
        // Converts 12 dp to px, rounded to the nearest pixel; e.g. density 3 gives 36 + 0.5 =
        // 36.5, which truncates to 36.
        return (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public long getInPoint() {
        return m_inPoint;
    }

    public void setInPoint(long inPoint) {
        m_inPoint = inPoint;
    }

    public long getOutPoint() {
        return m_outPoint;
    }

    public void setOutPoint(long outPoint) {
        m_outPoint = outPoint;
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        m_pixelPerMicrosecond = pixelPerMicrosecond;
    }

    public void setTotalWidth(int totalWidth) {
        m_totalWidth = totalWidth;
    }

    /**
     * Zero or negative values are ignored, so updateTime never divides by zero and the scaled
     * limits never change sign.
     */
    public void setmSpeed(float speed) {
        if (speed > 0) {
            m_speed = speed;
        }
    }

    public void setMinDraggedTimeSpanDuration(long duration) {
        m_minDraggedTimeSpanDuration = duration;
    }

    public void setMaxDraggedTimeSpanDuration(long duration) {
        m_maxDraggedTimeSpanDuration = duration;
    }

    public void setOnChangeListener(OnTrimInChangeListener listener) {
        m_trimInChangeListener = listener;
    }

    /**
     * Overloaded with the in-point setter; the listener's type picks which handle it hears from.
     */
    public void setOnChangeListener(OnTrimOutChangeListener listener) {
        m_trimOutChangeListener = listener;
    }

    public void setMarginChangeListener(OnMarginChangeListener listener) {
        m_marginChangeListener = listener;
    }

    /** A bar between the handles (left margin and width in px). */
    public void addSpanCursor(int leftMargin, int width, boolean show) {
        // Created once and added at index 0, so it draws beneath the handles and the label. Later
        // calls only move, resize or hide it.
        if (m_cursor == null) {
            m_cursor = new View(getContext());
            m_cursor.setBackgroundColor(Color.parseColor("#66ffffff"));
            addView(m_cursor, 0);
        }
        // A negative width is clamped to 0.
        LayoutParams params = new LayoutParams(Math.max(0, width), LayoutParams.MATCH_PARENT);
        params.leftMargin = leftMargin;
        m_cursor.setLayoutParams(params);
        m_cursor.setVisibility(show ? VISIBLE : GONE);
    }

    /** Shows the played length, e.g. "12.5s". */
    public void updateTime() {
        // Source length divided by speed, in seconds; e.g. in 2,000,000 and out 27,000,000 at
        // speed 2 gives 25,000,000 / 2 / 1,000,000 = 12.5s.
        double seconds = (m_outPoint - m_inPoint) / m_speed / 1000000.0;
        m_timeText.setText(String.format(Locale.getDefault(), "%.1fs", seconds));
    }

    /** Places the window at its in and out points again. */
    public void updateInAndOutPoint() {
        // Without RelativeLayout params from the parent, or without a positive scale, the window
        // cannot be placed, so only the label is updated.
        if (!(getLayoutParams() instanceof LayoutParams) || m_pixelPerMicrosecond <= 0) {
            updateTime();
            return;
        }
        // Rounds to the nearest pixel; e.g. at 0.0001 px/µs, an in point of 1,500,000 gives a left
        // margin of 150.
        int left = (int) Math.floor(m_inPoint * m_pixelPerMicrosecond + 0.5);
        int width = (int) Math.floor((m_outPoint - m_inPoint) * m_pixelPerMicrosecond + 0.5);
        // Never narrower than both handles plus one pixel, so a very short span still shows two
        // separate handles.
        width = Math.max(width, getHandleWidth() * 2 + 1);
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.width = width;
        params.leftMargin = left;
        setLayoutParams(params);
        if (m_marginChangeListener != null) {
            m_marginChangeListener.onChange(left, width);
        }
        updateTime();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch within two handle widths of either edge grabs that handle, so the hit
                // area is wider than the drawn handle, and the left side wins where the two
                // overlap. Any other touch returns false and the event passes on.
                if (event.getX() <= getHandleWidth() * 2) {
                    m_dragging = DRAG_IN;
                } else if (event.getX() >= getWidth() - getHandleWidth() * 2) {
                    m_dragging = DRAG_OUT;
                } else {
                    m_dragging = DRAG_NONE;
                    return false;
                }
                m_lastRawX = event.getRawX();
                // Stops the parent from taking over the gesture while a handle is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Uses raw screen X because dragging the in point moves this view, which would
                // distort view-relative coordinates.
                drag(event.getRawX() - m_lastRawX, false);
                m_lastRawX = event.getRawX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A zero move still runs the clamps and tells the listener that the drag ended,
                // with the final point.
                drag(0, true);
                m_dragging = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }

    private void drag(float dx, boolean ended) {
        if (m_dragging == DRAG_NONE || m_pixelPerMicrosecond <= 0) {
            return;
        }
        // Converts pixels to microseconds, truncated toward zero; e.g. 15 px at 0.0001 px/µs is
        // 150,000 µs.
        long delta = (long) (dx / m_pixelPerMicrosecond);
        // Played-length limits are multiplied by speed to get source lengths; e.g. a 3 s minimum
        // at speed 2 needs 6,000,000 µs between the points.
        long minLength = (long) (m_minDraggedTimeSpanDuration * m_speed);
        // The no-limit value is kept unscaled, so multiplying it cannot overflow.
        long maxLength = m_maxDraggedTimeSpanDuration == Long.MAX_VALUE ? Long.MAX_VALUE : (long) (m_maxDraggedTimeSpanDuration * m_speed);
        // End of the strip in microseconds when the total width is known; e.g. 3000 px at 0.0001
        // px/µs gives 30,000,000.
        long maxPoint = m_totalWidth > 0 ? (long) (m_totalWidth / m_pixelPerMicrosecond) : m_duration;
        if (m_dragging == DRAG_IN) {
            // Clamps the in point to 0, then keeps it at least the minimum length before the out
            // point and, when a maximum is set, no more than the maximum before it.
            long in = Math.max(0, m_inPoint + delta);
            in = Math.min(in, m_outPoint - minLength);
            if (maxLength != Long.MAX_VALUE) {
                in = Math.max(in, m_outPoint - maxLength);
            }
            // Clamped to 0 again, because the out point minus the minimum length can be negative.
            m_inPoint = Math.max(0, in);
            updateInAndOutPoint();
            if (m_trimInChangeListener != null) {
                m_trimInChangeListener.onChange(m_inPoint, ended);
            }
        } else {
            // Caps the out point at the strip end, or leaves it uncapped when that end is not
            // positive. The minimum and maximum length bounds are applied afterwards, so they take
            // precedence over the cap.
            long out = Math.min(maxPoint > 0 ? maxPoint : Long.MAX_VALUE, m_outPoint + delta);
            out = Math.max(out, m_inPoint + minLength);
            if (maxLength != Long.MAX_VALUE) {
                out = Math.min(out, m_inPoint + maxLength);
            }
            m_outPoint = out;
            updateInAndOutPoint();
            if (m_trimOutChangeListener != null) {
                m_trimOutChangeListener.onChange(m_outPoint, ended);
            }
        }
    }
}
