/*
 * Watches every touch through this root layout for a leftward swipe. When sliding is enabled and a
 * listener is set, a lift more than SLIDE_OFFSET pixels left of the press calls the listener and
 * consumes the gesture. All other events reach the children unchanged.
 */
package com.netease.mint.shortvideo.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 左滑距离超过SLIDE_OFFSET时回调监听
 */
public class SlideRootView extends FrameLayout {
    public SlideRootView(Context context) {
        super(context);
    }

    public SlideRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float mStartDownX;
    private float mEndDownX;
    public static final int SLIDE_OFFSET = 200;
    private SlideListener mSlideListener;
    private boolean isCanSlide;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reading positions here sees DOWN and UP before any child does, so the swipe is caught
        // even when a child consumes the touch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                mEndDownX = event.getX();
                if (isCanSlide) {
                    // Only leftward travel counts, measured in raw pixels. Down at x=600 and up at
                    // x=350 gives 250, above 200, so it triggers; a rightward swipe gives a
                    // negative value and never does.
                    if (mStartDownX - mEndDownX > SLIDE_OFFSET) {
                        if (mSlideListener != null) {
                            mSlideListener.onLeftSlide();
                            // UP reaches the children as CANCEL, so a swipe cannot also count
                            // as a click. This happens only when sliding is enabled and a
                            // listener is set.
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(event);
                            // The action is restored so the caller's event object is left as it
                            // was after this return.
                            event.setAction(MotionEvent.ACTION_UP);
                            return true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setCanSlide(boolean canSlide) {
        isCanSlide = canSlide;
    }

    public void setSlideListener(SlideListener slideListener) {
        mSlideListener = slideListener;
    }

    public interface SlideListener {
        void onLeftSlide();
    }

}
