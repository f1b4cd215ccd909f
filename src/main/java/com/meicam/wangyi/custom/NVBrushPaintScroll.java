/*
 * Scrolls a strip of video thumbnails horizontally and turns the scroll offset into a timeline
 * time in microseconds. The constructor fixes the scale so that about 15 seconds span the usable
 * screen width. resetSQView builds the single content child from the thumbnail strip plus blank
 * space on the right. Each scroll change reports a time and whether a finger is dragging; after
 * release, a handler polls scrollX every 5 ms and reports a stop once it no longer changes.
 * setInPoint and horizontalScrollTo work the other way, from time to scroll position.
 */
package com.meicam.wangyi.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.wangyi.R;
import com.meicam.wangyi.utils.Util;

import java.util.ArrayList;

public class NVBrushPaintScroll extends HorizontalScrollView {
    private final static String TAG = "BrushPaintScroll";
    /**
     * Microseconds per second.
     */
    private final float TIMEBASE = 1000000.0f;
    private LinearLayout mLinearLayout;
    private NvsMultiThumbnailSequenceView mMultiThumbnailSequenceView;
    private RelativeLayout mTimeSpanRelativeLayout;
    private double mPixelPerMicrosecond;
    /**
     * Timeline length and shortest allowed tail, both in microseconds; resetSQView replaces these
     * defaults.
     */
    private long mDuration = 10000000;
    private long mMinDuration = 3000000;
    private final int WHOLE_SCREEN_DURATION = 15;
    private HorizontalScrollListener mhorizontalScrollListener = null;
    private final boolean scrollEnadled = true;
    private boolean isDraging = false;
    private final Context mContext;
    private int lastY = 0;
    /**
     * Message id that tags the stop-polling messages.
     */
    private final int touchEventId = -9983761;

    // Polls the scroll position until it stops changing, then reports the scroll as stopped
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        // Compares the scroll view's scrollX with the value saved on the last poll. A match means
        // motion has ended; otherwise the new value is saved and the check runs again 5 ms later.
        // With no listener set, polling ends at the first stable reading but isDraging is not
        // cleared.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View scroller = (View) msg.obj;
            if (msg.what == touchEventId) {
                if (lastY == scroller.getScrollX()) {
                    if (mhorizontalScrollListener != null) {
                        isDraging = false;
                        mhorizontalScrollListener.horizontalScrollStoped();
                    }
                } else {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
                    lastY = scroller.getScrollX();
                }
            }
        }
    };

    public NVBrushPaintScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setHorizontalScrollBarEnabled(false);

        int  width = getScreenWidth();
        // width / WHOLE_SCREEN_DURATION is integer division done before the float step: a width of
        // 1060 gives 70 px per second, so 0.00007 px per µs.
        mPixelPerMicrosecond = (width / WHOLE_SCREEN_DURATION) / TIMEBASE;
    }

    /**
     * The content holds the thumbnail strip, sized to the whole duration, and a right padding of
     * getScreenWidth() minus the min-duration width. HorizontalScrollView accepts only one direct
     * child, so a second call on the same view throws unless the child is removed first.
     */
    public void resetSQView(double pixelPerMicrosecond, long duration, long min_duration,
                                   ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> infoDescArray) {
        mDuration = duration;
        mMinDuration = min_duration;

        mLinearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mTimeSpanRelativeLayout = new RelativeLayout(mContext);
        mTimeSpanRelativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorTranslucent));
        LinearLayout.LayoutParams relayoutParams = new LinearLayout.LayoutParams((int) Math.floor(getSequenceWidth()), LinearLayout.LayoutParams.MATCH_PARENT);

        mMultiThumbnailSequenceView = new NvsMultiThumbnailSequenceView(mContext);
        mMultiThumbnailSequenceView.setPixelPerMicrosecond(mPixelPerMicrosecond);
        mMultiThumbnailSequenceView.setThumbnailSequenceDescArray(infoDescArray);
        RelativeLayout.LayoutParams sqParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sqParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mTimeSpanRelativeLayout.addView(mMultiThumbnailSequenceView, sqParams);
        mLinearLayout.addView(mTimeSpanRelativeLayout, relayoutParams);

        View rightPadding = new View(mContext);
        rightPadding.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorTranslucent));
        LinearLayout.LayoutParams paddingParams = new LinearLayout.LayoutParams(getScreenWidth() - getMinDurationWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
        mLinearLayout.addView(rightPadding, paddingParams);
        addView(mLinearLayout, linearLayoutParams);
    }

    public void setHorizontalScrollListener(HorizontalScrollListener horizontalScrollListener) {
        mhorizontalScrollListener = horizontalScrollListener;
    }

    private int getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen width less 20 dp, used both for the scale and for the trailing padding.
        int  width = dm.widthPixels - Util.dip2px(mContext, 20);
        return width;
    }

    public int getSequenceWidth() {
        // Rounds to the nearest pixel: 10,000,000 µs at 0.00007 px per µs gives 700.
        return (int) Math.floor(mDuration * mPixelPerMicrosecond + 0.5);
    }

    public int getMinDurationWidth() {
        return (int) Math.floor(mMinDuration * mPixelPerMicrosecond + 0.5);
    }


    public void setInPoint(long inPoint) {
        // Maps time to pixels in proportion to the strip: in point 2,500,000 of 10,000,000 with a
        // 700 px strip gives 175. The jump is made 20 ms later on the calling thread's looper
        // instead of at once.
        final int pos =  Math.round((float)inPoint / mDuration * getSequenceWidth());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setScrollX(pos);
            }
        }, 20);
    }

    public void horizontalScrollTo(int xPos) {
        // The vertical position stays 0, and the move is animated.
        smoothScrollTo(xPos, 0);
    }

    public void horizontalScrollTo(long inPoint) {
        int pos =  Math.round((float)inPoint / mDuration * getSequenceWidth());
        smoothScrollTo(pos, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Converts pixels back to microseconds, rounded: offset 175 gives 2,500,000.
        long tmpTimeStamp = (long) Math.floor((double) l / mPixelPerMicrosecond + 0.5);
        // Needs the content child added by resetSQView; at the end of the scroll range the
        // reported time is exactly mDuration - mMinDuration, whatever the pixel offset.
        final int maxScrollX = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();
        if (getScrollX() == (maxScrollX)) {
            tmpTimeStamp = mDuration  - mMinDuration;
        }
        if (mhorizontalScrollListener != null) {
            mhorizontalScrollListener.horizontalScrollChanged(tmpTimeStamp, isDraging);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The base class runs first so scrolling and flinging still work; the method then consumes
        // every event.
        super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A tap reports no dragging; after a move, isDraging stays true until the stop
                // poll clears it.
                isDraging = false;
                if (mhorizontalScrollListener != null) {
                    mhorizontalScrollListener.touchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                isDraging = true;
                break;
            case MotionEvent.ACTION_UP:
                // Polling starts at release, because a fling may keep the view scrolling after the
                // finger lifts.
                handler.sendMessageDelayed(handler.obtainMessage(touchEventId, this), 5);
                break;
        }
        return true;
    }

    public interface HorizontalScrollListener {
        void horizontalScrollChanged(long timeStamp, boolean isDragging);

        void horizontalScrollStoped();

        void touchDown();
    }
}
