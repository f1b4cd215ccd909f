/*
 * Before its children see a touch-down, the layout closes whatever SwipeMenuLayout is held in that
 * class's shared cache with a smooth animation. Every event, down or not, is then dispatched
 * normally.
 */
package com.netease.mint.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 *
 * 需要滑动关闭SwipeMenuLayout按钮的点击事件
 */
public class SwipeLinearLayout extends LinearLayout{
    public SwipeLinearLayout(Context context) {
        super(context);
    }
    public SwipeLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                SwipeMenuLayout sml  = SwipeMenuLayout.getViewCache();
                if (sml != null) {
                    sml.smoothClose();
                }
                break;
        }
        // The event is not consumed here, so children still get the same touch after the menu
        // starts closing.
        return super.dispatchTouchEvent(event);
    }
}
