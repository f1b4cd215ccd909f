/*
 * Treats a touch as a click only if the finger lifts close to where it went down, using the scaled
 * touch slop from ViewConfiguration as the limit. Otherwise the UP becomes a CANCEL, so the base
 * View drops its pressed state without firing a click.
 */
package com.netease.mint.shortvideo.player.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class NoMoveToClickView extends View {

    private static final String TAG = "NoMoveToClickView";
    private int mSlop;
    private float mDownX;
    private float mDownY;

    public NoMoveToClickView(Context context) {
        super(context);
        init(context);
    }

    public NoMoveToClickView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoMoveToClickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handleResult = false;
        int action = event.getAction();
        switch (action) {
            // DOWN records the start point and then falls through to the default branch, so the
            // base View still receives it and begins its press handling.
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
            case MotionEvent.ACTION_CANCEL:
            default:
                handleResult = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                 float mUpX = event.getX();
                 float mUpY = event.getY();
                 // Each axis is checked against the slop on its own. With a slop of 16 px, down at
                 // (100, 100) and up at (110, 130) gives dY 30, so the touch is cancelled.
                 float dX = Math.abs(mUpX - mDownX);
                 float dY = Math.abs(mUpY - mDownY);
                // 移动距离未超过阈值时才当作点击处理
                if (dX < mSlop && dY < mSlop) {
                    handleResult = super.onTouchEvent(event);
                } else {
                    // A copy is sent as CANCEL and then recycled, leaving the caller's event
                    // untouched; handleResult stays false on this path.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                break;
        }
        return handleResult;
    }

}
