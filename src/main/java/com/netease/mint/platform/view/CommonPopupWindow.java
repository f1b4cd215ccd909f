/*
 * Popup window that wraps its content and dismisses on outside touches. setContentView(int)
 * inflates the layout and gives it a transparent background, and it starts out not focusable. The
 * first tap on the content makes the window focusable, calls update() and then passes the click to
 * the listener set through setOnClickListener.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class CommonPopupWindow extends PopupWindow{
    Context context;
    private View contentView;
    View.OnClickListener clickListener = null;

    public View.OnClickListener getOnClickListener() {

        return clickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }


    public CommonPopupWindow(Context context) {
        super(context);
        initView(context);
    }

    public CommonPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonPopupWindow(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context){
        this.context = context;
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getContentView() {
        // Returns null until setContentView(int) has inflated a layout.
        return contentView;
    }

    public void setContentView(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        this.setBackgroundDrawable(new ColorDrawable(0));
        contentView.setFocusableInTouchMode(true);
        // The window stays unfocusable until the first tap on its content.
        this.setFocusable(false);
        this.setOutsideTouchable(true);
        // This calls PopupWindow's View overload, not this int overload, so it does not recurse.
        this.setContentView(contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // update() is needed for the new focusable flag to apply to a window that is
                // already showing.
                setFocusable(true);
                update();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }
}
