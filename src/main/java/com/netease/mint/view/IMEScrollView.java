/*
 * A ScrollView that treats changes in its own height as the soft keyboard appearing or hiding. It
 * scrolls by a fixed 166dp: down when it shrinks and back up when it grows, each 100 ms later
 * through a Handler. initView, which builds the listener, runs only from the one- and two-argument
 * constructors, so a view made with the three-argument constructor keeps a null listener and never
 * scrolls.
 */
package com.netease.mint.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.netease.mint.tools.UIUtil;

public class IMEScrollView extends ScrollView {

    private static final String TAG = "IMELinearLayout";

    private OnIMEListener imeListener;
    /**
     * Bound to the looper of the thread that creates the view, so the delayed scrolls run on that
     * thread.
     */
    Handler handler = new Handler();

    public interface OnIMEListener {
        void onShow();
        void onHide();
    }

    public IMEScrollView(Context context) {
        super(context);
        initView(context);
    }

    public IMEScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IMEScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        // Converted once, so both directions move by the same pixel amount and cancel out.
        final int h = UIUtil.dip2px(context, 166);
        imeListener = new OnIMEListener() {

            @Override
            public void onShow() {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        scrollBy(0, h);
                    }
                }, 100);

            }

            @Override
            public void onHide() {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        scrollBy(0, -h);
                    }
                }, 100);
            }
        };
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 高度变大视为软键盘收起，变小视为软键盘弹出
        if (oldh != 0 && imeListener != null) {
            if (h > oldh) {
                imeListener.onHide();
            } else {
                imeListener.onShow();
            }
        }
    }
}
