/*
 * Moves a set of bound views sideways by following horizontal slide callbacks from a
 * RelativeRootView. While a drag is in progress, onSlide sets the views' translationX directly,
 * clamped between 0 and the root's getRightSideX value. When the drag ends, onSlideEnd animates
 * the views to one of those two bounds. mCleared records which bound the views rest at. It changes
 * only when the settling animation finishes, which is also when IClearEvent hears onClearEnd or
 * onRecovery.
 */
package com.netease.mint.platform.view.clearscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.netease.mint.platform.view.clearscreen.View.RelativeRootView;

import java.util.ArrayList;
import java.util.List;

/**
 * 清屏：在根布局上向右滑，bind 的控件跟手右移，松手时超过四分之一就整体移出屏幕（onClearEnd），否则弹回；
 * 清屏后向左滑把控件移回（onRecovery）；未清屏时向左滑超过四分之一回调 onScrollReverse。
 */
public class CleanScreenHelper implements RelativeRootView.OnSlideListener {
    private final RelativeRootView mRootView;
    private final List<View> mClearViews = new ArrayList<>();
    private IClearEvent mIClearEvent;
    private boolean mCleared = false;
    /**
     * The last offset applied to every bound view, used as the starting value of the next
     * animation.
     */
    private float mCurrentOffset = 0;
    private ValueAnimator mAnimator;

    public CleanScreenHelper(Context context, RelativeRootView rootView) {
        mRootView = rootView;
    }

    public void setIClearEvent(IClearEvent clearEvent) {
        mIClearEvent = clearEvent;
    }

    public void bind(View view) {
        if (view != null && !mClearViews.contains(view)) {
            mClearViews.add(view);
        }
        // Duplicate views are ignored, and on every call the helper makes itself the root's slide
        // listener.
        mRootView.setOnSlideListener(this);
    }

    /**
     * 解绑时控件回到原位；没有绑定的控件时根布局不再识别清屏手势。
     */
    public void unbind(View view) {
        // Only a view that was bound gets its translation reset.
        if (view != null && mClearViews.remove(view)) {
            view.setTranslationX(0);
        }
        // With nothing left bound, gesture handling is dropped and the state goes back to not
        // cleared with offset 0.
        if (mClearViews.isEmpty()) {
            mRootView.setOnSlideListener(null);
            mCleared = false;
            mCurrentOffset = 0;
        }
    }

    private void setOffset(float offset) {
        mCurrentOffset = offset;
        for (View view : mClearViews) {
            view.setTranslationX(offset);
        }
    }

    @Override
    public void onSlide(float dx) {
        // A new drag takes over from any settling animation, which is cancelled without running
        // its end action.
        cancelAnimation();
        int max = mRootView.getRightSideX();
        // When cleared, dx counts from the full offset, so dragging left brings the views back.
        // For example, max 1000 and dx -300 give 700, and any result is clamped to 0..max.
        float offset = mCleared ? max + dx : dx;
        setOffset(Math.max(0, Math.min(max, offset)));
    }

    @Override
    public void onSlideEnd(float dx) {
        int max = mRootView.getRightSideX();
        // A quarter of the range decides the outcome; with max 1000, the drag must pass 250 in
        // either direction.
        float threshold = max / 4f;
        if (!mCleared) {
            if (dx > threshold) {
                animateTo(max, new Runnable() {
                    @Override
                    public void run() {
                        mCleared = true;
                        if (mIClearEvent != null) {
                            mIClearEvent.onClearEnd();
                        }
                    }
                });
            } else {
                animateTo(0, null);
                // The reverse swipe is reported at once, not after the 200 ms return animation.
                if (dx < -threshold && mIClearEvent != null) {
                    mIClearEvent.onScrollReverse();
                }
            }
        } else {
            if (dx < -threshold) {
                animateTo(0, new Runnable() {
                    @Override
                    public void run() {
                        mCleared = false;
                        if (mIClearEvent != null) {
                            mIClearEvent.onRecovery();
                        }
                    }
                });
            } else {
                animateTo(max, null);
            }
        }
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void animateTo(float target, final Runnable onEnd) {
        cancelAnimation();
        mAnimator = ValueAnimator.ofFloat(mCurrentOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Needed because cancel also triggers onAnimationEnd, and the end action must not run
            // for a cancelled animation.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator.start();
    }
}
