/*
 * Finishes the host Activity when the user drags horizontally to the right across this layout.
 * dispatchTouchEvent tracks each gesture from its down point and fires the OnMoveListener at most
 * once per gesture, while every touch event still goes on to the children. init installs a default
 * listener whose right action finishes the Activity and whose left action does nothing;
 * setOnMoveListener replaces it.
 */
package com.netease.mint.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.tools.UIUtil;

public class MoveBackRelativeLayout extends RelativeLayout {
    /**
     * Down point of the current gesture, and whether that gesture may still fire a left or right
     * callback.
     */
    float startX;
    float startY;
    boolean moving;
    OnMoveListener moveListener;

    public OnMoveListener getOnMoveListener() {
        return moveListener;
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.moveListener = onMoveListener;
    }

    public MoveBackRelativeLayout(Context context) {
        super(context);
        init();
    }

    public MoveBackRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoveBackRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnMoveListener(new OnMoveListener() {

            @Override
            public void onRight() {
                Context context = getContext();
                // Only an Activity context can be finished; any other context turns the swipe into
                // a no-op.
                if(context == null || !(context instanceof Activity)) {
                    return;
                }
                Activity activity = (Activity) context;
                // finish() is skipped when BaseFragmentActivity.isBaseFragmentFinish reports true
                // for this activity.
                if(!BaseFragmentActivity.isBaseFragmentFinish(activity)) {
                    activity.finish();
                }
            }

            @Override
            public void onLeft() {

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking drops the pointer index bits, so multi-touch actions still match the plain
        // constants.
        switch(ev.getAction()& MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                this.moving = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float endX = ev.getX();
                float endY = ev.getY();
                if(!this.moving){
                    break;
                }
                float abs_dy = Math.abs(endY - startY);
                float dx = endX - startX;
                float abs_dx = Math.abs(dx);
                // 横向滑动超过70dp时回调左滑或右滑
                if(abs_dx >= abs_dy ){
                    if(abs_dx > UIUtil.dip2px(PlatformConfig.getAppContext(),70.0F)){
                        this.moving = false;
                        if(dx < 0){
                            if(moveListener!=null){
                                moveListener.onLeft();
                            }
                        }else{
                            if(moveListener!=null){
                                moveListener.onRight();
                            }
                        }
                    }
                }else{
                    this.moving = false;
                    return super.dispatchTouchEvent(ev);
                }
                break;
        }

        // The event is never consumed here, so children get the same stream whether or not a swipe
        // fired.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnMoveListener{
        void onLeft();
        void onRight();
    }

}
