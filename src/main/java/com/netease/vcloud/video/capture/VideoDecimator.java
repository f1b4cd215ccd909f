package com.netease.vcloud.video.capture;

import android.os.SystemClock;

import com.netease.vcloud.video.AbstractLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Decides, frame by frame, whether to drop a frame so the output approaches the target rate. The
 * incoming rate is measured from recent arrival times within a 2 s window.
 */
public class VideoDecimator {
    private static final String TAG = "VideoDecimator_J";
    private static final int kFrameRateCountHistorySize = 90;
    private static final int kFrameRateHistoryWindowMs = 2000;

    //// Variables for the force frame keeping or dropping feature.
    // Modifier used to achieve keep/drop target.
    private int mOvershootModifier = 0;
    private int mDropCount = 0;
    private int mKeepCount = 0;

    private AtomicInteger mTargetFrameRate = new AtomicInteger(20); // frames per second.
    private float mIncomingFrameRate = 0.0f;

    /**
     * Newest arrival is at index 0. A zero entry marks an unused slot, and times come from
     * elapsedRealtime.
     */
    private long[] mIncomingFrameTimes = new long[kFrameRateCountHistorySize];//format:ms

    public void setTargetFrameRate(int frameRate){
        AbstractLog.i(TAG,"set target frame rate:" + frameRate);
        mTargetFrameRate.set(frameRate);
    }

    public void updateIncomingFrame() {
        long now = SystemClock.elapsedRealtime();//format: ms

        // Shift the history once it holds a frame.
        if (mIncomingFrameTimes[0] != 0)
        {
            for (int i = kFrameRateCountHistorySize - 2; i >= 0; --i)
            {
                mIncomingFrameTimes[i + 1] = mIncomingFrameTimes[i];
            }
        }

        mIncomingFrameTimes[0] = now;
        processIncomingFrame(now);
    }

    private void processIncomingFrame(long now) {
        int num = 1;
        // Counts frames newer than 2 s, starting from index 1. The scan stops at index 89, so at
        // most 89 frames are counted.
        for (; num < (kFrameRateCountHistorySize - 1); ++num)
        {
            if (mIncomingFrameTimes[num] <= 0 ||
                    (now - mIncomingFrameTimes[num]) > kFrameRateHistoryWindowMs)  // don't use data older than 2sec
            {
                break;
            }
        }

        if (num > 1)
        {
            // Example: with num = 31, there are 30 intervals. If the oldest counted frame is 1500
            // ms old, the rate is 30*1000/1500 = 20 fps.
            long diff = now - mIncomingFrameTimes[num - 1];
            // This fallback stands when every counted frame shares one millisecond, so the
            // division by zero is avoided.
            mIncomingFrameRate = 1.0f;

            if (diff > 0)
            {
                mIncomingFrameRate = (num - 1) * 1000.0f / diff;
            }
        }
        else
        {
            mIncomingFrameRate = num - 1; // 0 [cnt/sec]
        }
    }

    public boolean dropFrame() {
        // With no measured rate yet, every frame is kept.
        if (mIncomingFrameRate <= 0)
        {
            return false;
        }

        // Rounds to the nearest whole rate, so 19.6 becomes 20.
        int incomingFrameRt = (int)(mIncomingFrameRate + 0.5f);

        // A target frame rate of zero drops every frame.
        if (mTargetFrameRate.get() == 0)
        {
            return true;
        }

        // Frame rate as integer, may result in one frame more than target.
        if (incomingFrameRt > mTargetFrameRate.get())
        {
            // Number of frames to remove (within the concecutive sequence of frames)
            // to achieve target.
            int frameRateDiff = incomingFrameRt - mTargetFrameRate.get();

            // A negative modifier from an earlier sequence can push the diff below zero. The diff
            // is then clamped to zero, which keeps the frame.
            if (mOvershootModifier + frameRateDiff < 0)
            {
                mOvershootModifier = 0;
                frameRateDiff = 0;
            }
            else // frameRateDiff >= 0
            {
                frameRateDiff += mOvershootModifier;
            }

            // Small overshoot, where less than half must go, drops one frame per cycle. Example:
            // incoming 30 and target 20 give diff 10 and avgSkipCount 3, so the pattern is keep
            // two, drop one, for 20 fps.
            if ((frameRateDiff != 0) && ((2 * frameRateDiff) < incomingFrameRt))
            {
                // A nonzero drop count means the previous frames took the large-overshoot branch.
                // One frame is dropped and the count reset before switching patterns.
                if (mDropCount != 0)
                {
                    // Just got here so drop to achieve even distribution.
                    mDropCount = 0;
                    return true;
                }

                int avgSkipCount = incomingFrameRt / frameRateDiff;

                if (mKeepCount >= avgSkipCount)
                {
                    // Part of the leftover remainder shortens the next diff. Example: 25 % 7 = 4
                    // and -4/3 = -1, so the next diff is 6 instead of 7.
                    mOvershootModifier = -(incomingFrameRt % frameRateDiff) / 3;
                    mKeepCount = 1;
                    return true;
                }
                else // continue keeping frames
                {
                    mKeepCount++;
                }
            }
            else // overshoot is large, e.g. frameRateDiff == 8, incomingFrameRt == 12, drop almost, every 2nd frame
            {
                // Large overshoot drops dropGap frames, then keeps one. Example: incoming 30 and
                // target 10 give diff 20 and dropGap 2, so the result is 10 fps.
                mKeepCount = 0;

                // dropCount = 0 -> keep all frames;
                // 1 -> keep every 2nd frame
                // 4 -> keep every 5th frame
                int dropGap = frameRateDiff/mTargetFrameRate.get();
                if (mDropCount < dropGap)
                {
                    mDropCount++;
                    return true;
                }

                // carry the remainder over to the next sequence.
                mOvershootModifier = frameRateDiff%mTargetFrameRate.get();
                mDropCount = 0;
            }
        }
        return false;
    }

    /**
     * Recomputes at the current time, so a stalled source decays toward 0 as arrivals age out of
     * the 2 s window. The result is the rounded incoming rate capped by the target.
     */
    public int getDecimatedFrameRate() {
        long now = SystemClock.elapsedRealtime();//format:ms
        processIncomingFrame(now);

        int outgoingFrameRt = (int)(mIncomingFrameRate + 0.5f);
        return Math.min(mTargetFrameRate.get(), outgoingFrameRt);
    }

    public int getInputFrameRate() {
        long now = SystemClock.elapsedRealtime();//format:ms
        processIncomingFrame(now);
        return (int)(mIncomingFrameRate + 0.5f);
    }
}
