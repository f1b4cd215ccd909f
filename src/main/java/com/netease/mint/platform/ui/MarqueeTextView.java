/*
 * Draws its text manually and, once startMarqueen is called, shifts it left by one pixel every 10
 * ms using a handler. When the text's end has passed the view edge plus 10dp, it snaps back and
 * notifies the listener. New text is ignored while a scroll is running.
 */
package com.netease.mint.platform.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.UIUtil;

public class MarqueeTextView extends TextView {

    public interface MarqueenCompleteListener {
        void completeListener();
    }

    private Context context;
    private String mText;
    private float mTextWidth;
    private float mCoordinateX;
    private boolean mStartMarquee;
    private boolean mStopMarquee;
    private MarqueenCompleteListener listener;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }



    /**
     * Measures the width used in the stop test and drops any pending tick; skipped entirely during
     * a scroll.
     */
    public void setText(String text){
        if(!mStartMarquee) {
            mText = text;
            mTextWidth = getPaint().measureText(mText);
            if(mHandler.hasMessages(0))
                mHandler.removeMessages(0);
        }
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Example: with 500px of text, a 300px view and 10dp equal to 30px, it stops
                    // once the offset passes 230, after 231 ticks.
                    if(Math.abs(mCoordinateX) > mTextWidth - getMeasuredWidth() + UIUtil.dip2px(context,10)){
                        mCoordinateX = 0;
                        mStartMarquee = false;
                        mHandler.removeMessages(0);
                        // The listener must be set before a scroll finishes, as it is called
                        // unchecked.
                        listener.completeListener();
                    } else {
                        mCoordinateX -= 1f;
                        Log.i("yd","mCoordinateX == " + mCoordinateX + "   mTextWidth ==  " + mTextWidth);
                        invalidate();
                        if(!mStopMarquee)
                            mHandler.sendEmptyMessageDelayed(0, 10);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!StringUtil.isEmpty(mText))
        canvas.drawText(mText, mCoordinateX, 50, getPaint());
    }

    public void startMarqueen(){
        if(!mStartMarquee) {
            // The first tick comes after 1 s; the flag blocks a second start while one is pending
            // or running.
            mHandler.sendEmptyMessageDelayed(0, 1000);
            mStartMarquee = true;
        }
    }

    public void setListener(MarqueenCompleteListener listener){
        this.listener = listener;
    }
}
