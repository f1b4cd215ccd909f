/*
 * An endless, auto-advancing ViewPager driven by a CyclePagerAdapter. Construction uses reflection
 * to swap ViewPager's private scroller for one built with an ease-out interpolator. A Handler loop
 * advances one page every DELAY_MILLIS: attaching starts it, detaching and touch-down stop it, and
 * touch release or cancel restarts it when auto-play is on. Page-change listeners are wrapped so
 * that they see positions folded back into the real item range.
 */
package com.netease.mint.platform.ui.viewpager.cycle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CycleViewPager extends ViewPager {

    private static final String TAG = "CycleViewPager";

    private static final int DELAY_MILLIS = 30 * 1000;

    /**
     * Quintic ease-out: (t - 1)^5 + 1 maps 0 to 0 and 1 to 1, with the fastest motion at the
     * start.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private FixedSpeedScroller mScroller;

    /**
     * Read only on attach and on touch release or cancel; clearing it does not cancel a loop that
     * is already scheduled.
     */
    private volatile boolean isAutoPlay = true;

    /**
     * Stops the loop from advancing pages after detach even if a message is still delivered.
     */
    private boolean onDetached = false;

    public CycleViewPager(Context context) {
        super(context);
        init(context);
    }


    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }


    /**
     * An overload, not an override: adapters set through the base method are still accepted, but
     * getAdapter reports them as null.
     */
    public void setAdapter(CyclePagerAdapter adapter) {
        super.setAdapter(adapter);
    }


    /**
     * Returns null both for a missing adapter and for one that is not a CyclePagerAdapter, so
     * callers treat both as empty.
     */
    @Override
    public CyclePagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        if (adapter != null && adapter instanceof CyclePagerAdapter) {
            adapter = (CyclePagerAdapter) adapter;
        } else {
            adapter = null;
        }
        return (CyclePagerAdapter) adapter;
    }


    private void init(Context context) {
        // If the field lookup or write fails, the error is logged and the pager keeps its default
        // scroller.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(context, sInterpolator);
            mField.set(this, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "init: ", e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onDetached = false;
        if (isAutoPlay) {
            start();
        }
    }

    /**
     * A two-step loop: message 1 schedules message 2 after DELAY_MILLIS, and message 2 advances a
     * page and then posts message 1, giving one advance per period. The no-argument Handler binds
     * to the looper of the thread that constructs the view.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mHandler.sendEmptyMessageDelayed(2, DELAY_MILLIS);
                    break;
                case 2:
                    if (!onDetached) {
                        autoAddOne();
                        mHandler.sendEmptyMessage(1);
                    }
                    break;
            }
        }
    };


    /**
     * 开始轮播
     */
    public void start() {
        Logger.i(TAG, "start() called with: ");
        // Starting only when neither message is queued keeps a single loop alive however often
        // start is called, for example on every touch release.
        if (!mHandler.hasMessages(1) && !mHandler.hasMessages(2)) {
            mHandler.sendEmptyMessage(1);
        }
    }

    private void autoAddOne() {
        int currentItem = getCurrentItem();
        CyclePagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count != 0) {
            // 1 % count is 1 when count exceeds one, so the pager moves to the next page; with
            // count 1 it is 0 and the page stays.
            currentItem += 1 % count;
            setCurrentItem(currentItem);
        }
    }

    /**
     * 停止轮播
     */
    public void stop() {
        Logger.i(TAG, "stop() called with: ");
        // A null token removes every pending message, which ends the loop until start runs again.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        onDetached = true;
        stop();
        super.onDetachedFromWindow();
    }


    /**
     * Maps each caller's listener, keyed by its hash code as a string, to the wrapper actually
     * registered, so removal can find that wrapper; listeners sharing a hash code overwrite each
     * other's entry.
     */
    Map<String, OnPageChangeListener> onPageChangeListenerMap = new HashMap<>();

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (listener != null) {
            OnPageChangeListener onPageChangeListener = new WrapOnPageChangeListener(listener);
            onPageChangeListenerMap.put(listener.hashCode() + "", onPageChangeListener);
            super.addOnPageChangeListener(onPageChangeListener);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // A touch pauses auto-play. Release or cancel restarts it when auto-play is on, and the
        // next auto advance comes a full DELAY_MILLIS later.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                stop();
                break;
            case MotionEvent.ACTION_UP:
                if (isAutoPlay) {
                    start();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isAutoPlay) {
                    start();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        if (listener!=null){
            // The map entry stays here; only release drops entries.
            OnPageChangeListener onPageChangeListener = onPageChangeListenerMap.get(listener.hashCode() + "");
            if (onPageChangeListener != null) {
                super.removeOnPageChangeListener(onPageChangeListener);
            }
        }

    }

    protected class WrapOnPageChangeListener implements OnPageChangeListener {

        OnPageChangeListener wrappedListener;

        public WrapOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
            wrappedListener = onPageChangeListener;
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Logger.i(TAG, "onPageScrolled() called with: position = [" + position + "], positionOffset = [" + positionOffset + "], positionOffsetPixels = [" + positionOffsetPixels + "]");
            // Positions are folded by the real count, so with 3 items page 7 reports 1; with no
            // adapter or zero items the raw position passes through.
            int size = getListSize();
            if (wrappedListener != null) {
                wrappedListener.onPageScrolled(size == 0 ? position : position % size, positionOffset, positionOffsetPixels);
            }
        }


        @Override
        public void onPageSelected(int position) {
            int size = getListSize();
            Logger.i(TAG, "onPageSelected() called with: position = [" + position + "]");
            if (wrappedListener != null) {
                wrappedListener.onPageSelected(size == 0 ? position : position % size);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (wrappedListener != null) {
                wrappedListener.onPageScrollStateChanged(state);
            }
        }


        private int getListSize() {
            CyclePagerAdapter adapter = getAdapter();
            return adapter == null ? 0 : adapter.getRealCount();
        }

    }


    /**
     * Unregisters every wrapper this pager created and empties the map, so no listener added
     * earlier is notified afterwards.
     */
    public void release() {
        for (Map.Entry<String, OnPageChangeListener> entry : onPageChangeListenerMap.entrySet()) {
            String key = entry.getKey();
            OnPageChangeListener onPageChangeListener = onPageChangeListenerMap.get(key);
            super.removeOnPageChangeListener(onPageChangeListener);
        }
        onPageChangeListenerMap.clear();

    }
}
