/*
 * Shows upload status inside a frame filled from a layout, as a success message, a failure message
 * or a progress bar. Each show method first picks which of the three children is visible, then
 * posts message 0 so the whole frame becomes visible. Success and failure then queue message 8,
 * which hides the frame three seconds later. showProgress instead removes any pending message 8,
 * so the bar stays up until a result arrives.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;

/**
 * 上传进度条
 */

public class UpTipView extends FrameLayout{

    public TextView tv_success;
    public TextView tv_fail;
    public UpProgressView progressbar;

    public UpTipView(@NonNull Context context) {
        super(context);
        init();
    }

    public UpTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpTipView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with attachToRoot true adds the layout's children to this frame. The lookups below
     * must come after it, and every show method relies on these fields being non-null.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.mint_layout_up_progress, this, true);

        tv_success = (TextView) findViewById(R.id.tv_success);
        tv_fail = (TextView) findViewById(R.id.tv_fail);
        progressbar = (UpProgressView) findViewById(R.id.progressbar);
    }

    /**
     * 显示上传成功信息
     */
    public void showSuccess(){
        tv_success.setVisibility(VISIBLE);
        tv_fail.setVisibility(GONE);
        progressbar.setVisibility(GONE);

        showDelayHideView();
    }


    /**
     * Message 0 shows the frame and message 8 hides it. A Handler built without a Looper binds to
     * the constructing thread's Looper, so the view must be created on a thread that has one.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    setVisibility(VISIBLE);
                    break;
                case 8:
                    setVisibility(GONE);
                    break;
            }

        }
    };

    /**
     * 延时隐藏提示，若提示前有着其它通知了则相应推迟
     */
    private void showDelayHideView(){
        handler.sendEmptyMessage(0);

        // Removing before re-sending leaves at most one pending hide, so each new result restarts
        // the timer. For example, success at 0s and failure at 2s hide the frame at 5s, not at 3s.
        handler.removeMessages(8);
        handler.sendEmptyMessageDelayed(8,3000);
    }

    /**
     * 显示上传失败提示
     */
    public void showFail(){
        tv_success.setVisibility(GONE);
        tv_fail.setVisibility(VISIBLE);
        progressbar.setVisibility(GONE);

        showDelayHideView();

    }


    /**
     * 显示上传进度
     */
    public void showProgress(float progress,int count,int pos){
        // The progress is treated as a fraction and truncated to a percentage: 0.42 gives 42, and
        // 0.999 gives 99.
        int changeProgress = (int) (progress * 100);
        progressbar.count = count;
        progressbar.pos = pos;

        progressbar.setProgress(changeProgress);

        tv_success.setVisibility(GONE);
        tv_fail.setVisibility(GONE);
        progressbar.setVisibility(VISIBLE);

        handler.sendEmptyMessage(0);

        //取消延时隐藏提示
        handler.removeMessages(8);
    }


    public interface VisibleListener{
        void show();
        void update();
        void dismiss();
    }

}
