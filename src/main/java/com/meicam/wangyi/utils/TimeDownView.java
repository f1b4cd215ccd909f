/*
 * downSecond resets the count and calls tick, which shows the current number, reports it,
 * decrements it and schedules itself one second later on the main handler. When the count reaches
 * zero, the text is cleared and the end is reported. Each number gets a 500 ms scale-and-fade pop
 * unless closeDefaultAnimate was called.
 */
package com.meicam.wangyi.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Counts down whole seconds on screen (each number pops in), reporting every second, the last
 * one, and the end.
 */
public class TimeDownView extends AppCompatTextView {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DownTimeWatcher mWatcher;
    private int mSecond;
    private boolean mAnimate = true;

    public interface DownTimeWatcher {
        void onTime(int second);

        void onLastTime(int second);

        void onLastTimeFinish(int second);
    }

    public TimeDownView(Context context) {
        super(context);
    }

    public TimeDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimeDownListener(DownTimeWatcher watcher) {
        mWatcher = watcher;
    }

    /** Starts counting down from the given number of seconds. */
    public void downSecond(int second) {
        // Drops every pending tick on this handler, so a restart never runs two countdowns at
        // once.
        mHandler.removeCallbacksAndMessages(null);
        mSecond = second;
        tick();
    }

    private void tick() {
        // A count of 0 or below ends at once: text cleared and onLastTimeFinish(0).
        if (mSecond <= 0) {
            setText("");
            if (mWatcher != null) {
                mWatcher.onLastTimeFinish(0);
            }
            return;
        }
        setText(String.valueOf(mSecond));
        if (mAnimate) {
            startNumberAnimation();
        }
        if (mWatcher != null) {
            // Trace for downSecond(3): onTime(3), then onTime(2), then onLastTime(1), and one
            // second later the text clears and onLastTimeFinish(0) follows.
            if (mSecond == 1) {
                mWatcher.onLastTime(mSecond);
            } else {
                mWatcher.onTime(mSecond);
            }
        }
        mSecond--;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1000);
    }

    private void startNumberAnimation() {
        AnimationSet set = new AnimationSet(true);
        // Shrinks from twice the size to normal about the view's centre while fading in.
        set.addAnimation(new ScaleAnimation(2f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(500);
        startAnimation(set);
    }

    /** Stops the popping of the numbers. */
    public void closeDefaultAnimate() {
        mAnimate = false;
        // Also stops a pop that is still running.
        clearAnimation();
    }
}
