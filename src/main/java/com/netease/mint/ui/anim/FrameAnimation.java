/*
 * Plays a frame sequence on an ImageView through one Runnable posted to a main-looper Handler. The
 * Runnable shows frame mIndex, advances the index and reposts itself after mDuration milliseconds.
 * start rewinds to the first frame and fires the start callback, and stop removes the pending post
 * while keeping the current image. reset also puts the first frame back. Without repeat, the end
 * callback fires one delay after the last frame.
 */
package com.netease.mint.ui.anim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 帧动画：按固定间隔把一组图片资源依次设置到 ImageView 上
 */
public class FrameAnimation {

    public interface FrameAnimationCallBack {
        void onFrameAnimationStart(FrameAnimation frameAnimation);

        void onFrameAnimationEnd(FrameAnimation frameAnimation);
    }

    private final ImageView mImageView;
    private final int[] mFrameRes;
    /**
     * Bound to the main looper so frames are set on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** 每帧时长（毫秒） */
    private int mDuration = 100;
    private boolean mRepeat;
    private boolean mRunning;
    private int mIndex;
    private FrameAnimationCallBack mCallBack;

    /**
     * Each run shows one frame and schedules the next; the mRunning check ends the chain once stop
     * has run.
     */
    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            // Past the last frame the sequence restarts at 0 with repeat, otherwise it ends.
            // Example: 3 frames at 100 ms show at 0, 100 and 200 ms, and the end callback runs at
            // 300 ms.
            if (mIndex >= mFrameRes.length) {
                if (mRepeat && mFrameRes.length > 0) {
                    mIndex = 0;
                } else {
                    mRunning = false;
                    if (mCallBack != null) {
                        mCallBack.onFrameAnimationEnd(FrameAnimation.this);
                    }
                    return;
                }
            }
            mImageView.setImageResource(mFrameRes[mIndex++]);
            mHandler.postDelayed(this, mDuration);
        }
    };

    public FrameAnimation(Context context, ImageView imageView, int[] frameRes) {
        mImageView = imageView;
        // A null array becomes empty, so start fires the start callback and then, on the first
        // run, the end callback.
        mFrameRes = frameRes == null ? new int[0] : frameRes;
    }

    public FrameAnimation setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public FrameAnimation setRepeat(boolean repeat) {
        mRepeat = repeat;
        return this;
    }

    public void setFrameAnimationCallBack(FrameAnimationCallBack callBack) {
        mCallBack = callBack;
    }

    public void start() {
        // A second start while running is ignored rather than restarting.
        if (mRunning) {
            return;
        }
        mRunning = true;
        mIndex = 0;
        if (mCallBack != null) {
            mCallBack.onFrameAnimationStart(this);
        }
        mHandler.post(mNextFrame);
    }

    /**
     * 停在当前帧
     */
    public void stop() {
        mRunning = false;
        // Removing the queued Runnable leaves the last frame set on the ImageView.
        mHandler.removeCallbacks(mNextFrame);
    }

    /**
     * 停止并回到第一帧
     */
    public void reset() {
        stop();
        mIndex = 0;
        if (mFrameRes.length > 0) {
            mImageView.setImageResource(mFrameRes[0]);
        }
    }

    public boolean isRunning() {
        return mRunning;
    }
}
