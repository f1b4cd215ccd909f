/*
 * Wraps the activity content in a FrameLayout whose ViewDragHelper drags it horizontally.
 * attachToActivity moves the decor view's first child into this layout, and touch events are fed
 * to the helper. The callback decides capture, clamping and where a released view settles.
 * computeScroll drives the settle animation and finishes the activity once the content is fully
 * off screen.
 */
package com.netease.mint.shortvideo.player.view.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑退出的容器：包住 Activity 的内容，向右拖动超过一半（或快速甩动）时滑出并关闭 Activity。
 */
public class SwipeBackLayout extends FrameLayout {

    /** 拖动开始的位置：1 只从边缘开始，其他值在任意位置开始 */
    private int mSwipeMode = 1;

    private boolean mEnable = true;

    private View mContentView;

    private Activity mActivity;

    private final ViewDragHelper mDragHelper;

    public SwipeBackLayout(Context context) {
        super(context);
        // Left-edge tracking is on from the start, which the edge-only mode depends on.
        mDragHelper = ViewDragHelper.create(this, new ViewDragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setSwipeMode(int swipeMode) {
        mSwipeMode = swipeMode;
    }

    /**
     * @param edgeFlags ViewDragHelper 的边缘标志（1 = 左边缘）
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * 内容滑出屏幕后关闭 Activity。
     */
    public void scrollToFinishActivity() {
        // Before attachToActivity there is nothing to animate, so the activity finishes at once.
        if (mContentView == null) {
            finishActivity();
            return;
        }
        // smoothSlideViewTo returns false when the view is already at the target, so the activity
        // finishes directly. Otherwise invalidate starts computeScroll, which finishes it when the
        // slide ends.
        if (mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0)) {
            invalidate();
        } else {
            finishActivity();
        }
    }

    void attachToActivity(Activity activity) {
        mActivity = activity;
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // The child is removed from the decor before being added here, because a view can have
        // only one parent; this layout then takes its place in the decor.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    private void finishActivity() {
        // computeScroll can reach this on more than one frame, so the isFinishing check limits
        // finish to one call. The transition is disabled because the content has already slid out.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        try {
            // An ArrayIndexOutOfBoundsException from the helper's pointer tracking is treated as
            // no intercept, which leaves the event to the children.
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    public void computeScroll() {
        // While settling, request another frame; once the content has stopped at or past the right
        // edge, finish the activity.
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        } else if (mContentView != null && getWidth() > 0 && mContentView.getLeft() >= getWidth()) {
            finishActivity();
        }
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child != mContentView) {
                return false;
            }
            // Only the content view can be dragged. Mode 1 needs the pointer to have started at
            // the left edge; any other mode captures a drag from anywhere on the content.
            return mSwipeMode != 1 || mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            // In mode 1, an edge drag captures the content explicitly, so the drag starts even
            // when no view was captured at touch down.
            if (mSwipeMode == 1 && mContentView != null) {
                mDragHelper.captureChildView(mContentView, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper intercept horizontal drags that start over
            // clickable children.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Left is held within 0..width, so the content moves only to the right and never past
            // the screen edge. The vertical clamp is not overridden, so the content stays at top
            // 0.
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling, or a release past the halfway point, slides the content out.
            // With a width of 1080: released at 600, it slides to 1080; at 400 with no rightward
            // velocity, it returns to 0; at 400 flung right, it slides out.
            int left = xvel > 0 || releasedChild.getLeft() > getWidth() / 2 ? getWidth() : 0;
            mDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
