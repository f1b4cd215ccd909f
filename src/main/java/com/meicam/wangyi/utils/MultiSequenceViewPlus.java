/*
 * The cap is stored in microseconds and turned into pixels on each use through
 * getPixelPerMicrosecond, rounded to the nearest pixel. onScrollChanged snaps any position past
 * the cap back to it before the base class handles the scroll. Scroll-end detection starts when
 * the finger lifts or the gesture is cancelled: a runnable on the main handler compares the scroll
 * position every 50 ms and calls the listener once two readings match, so a fling keeps it polling
 * until the strip rests.
 */
package com.meicam.wangyi.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;

/**
 * The engine's thumbnail strip with two additions: the scrolling can be capped at a timeline
 * position (setMaxTimelinePosToScroll), and the end of a scroll (finger lifted and the strip at
 * rest) is reported to a HorizontalScrollListener.
 */
public class MultiSequenceViewPlus extends NvsMultiThumbnailSequenceView {
    private static final int STOP_CHECK_MS = 50;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private HorizontalScrollListener mHorizontalScrollListener;
    /**
     * -1 means no cap; onScrollChanged applies the cap only when this is 0 or more.
     */
    private int mMaxTimelinePosToScroll = -1;
    private int mLastScrollX;

    public interface HorizontalScrollListener {
        void horizontalScrollStoped();
    }

    public MultiSequenceViewPlus(Context context) {
        super(context);
    }

    public MultiSequenceViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalScrollListener(HorizontalScrollListener listener) {
        mHorizontalScrollListener = listener;
    }

    /** Caps scrolling so the left edge goes no further than this timeline position (µs). */
    public void setMaxTimelinePosToScroll(int maxTimelinePos) {
        mMaxTimelinePosToScroll = maxTimelinePos;
        // Rounds to the nearest pixel: 1,234,567 µs at 0.0001 px/µs gives 123.46 + 0.5, floored to
        // 123.
        int maxX = (int) Math.floor(maxTimelinePos * getPixelPerMicrosecond() + 0.5);
        if (getScrollX() > maxX) {
            scrollTo(maxX, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mMaxTimelinePosToScroll >= 0) {
            int maxX = (int) Math.floor(mMaxTimelinePosToScroll * getPixelPerMicrosecond() + 0.5);
            if (l > maxX) {
                // Moves back to the cap; returning skips the base class's handling of the overshot
                // position.
                scrollTo(maxX, 0);
                return;
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private final Runnable mStopCheck = new Runnable() {
        @Override
        public void run() {
            // Two equal readings 50 ms apart count as stopped; otherwise the newer reading is kept
            // and the check runs again.
            if (mLastScrollX == getScrollX()) {
                if (mHorizontalScrollListener != null) {
                    mHorizontalScrollListener.horizontalScrollStoped();
                }
            } else {
                mLastScrollX = getScrollX();
                mHandler.postDelayed(this, STOP_CHECK_MS);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The base class handles the touch first, so normal scrolling and flinging are unchanged
        // and its result is returned.
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLastScrollX = getScrollX();
            // Drops a check still pending from an earlier lift, so only one poll loop runs at a
            // time.
            mHandler.removeCallbacks(mStopCheck);
            mHandler.postDelayed(mStopCheck, STOP_CHECK_MS);
        }
        return handled;
    }
}
