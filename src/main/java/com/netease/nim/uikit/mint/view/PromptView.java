/*
 * Builds a horizontal row of white, centred text items on a semi-transparent black background, one
 * item per string given to setContentArray. Clicking an item reports its position to the listener.
 * Each click reads the listener field when it happens, so the listener can be set before or after
 * the items are built.
 */
package com.netease.nim.uikit.mint.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

/**
 * 气泡菜单：一排文字选项，点击告诉监听者选中的下标
 */
public class PromptView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    private OnItemClickListener onItemClickListener;

    public PromptView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#CC000000"));
    }

    public void setContentArray(String[] contents) {
        // Old items are removed first, so each call replaces the whole menu; a null array leaves
        // it empty.
        removeAllViews();
        if (contents == null) {
            return;
        }
        for (int i = 0; i < contents.length; i++) {
            // The loop variable is copied to a final local so the anonymous listener reports its
            // own item's position.
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(contents[i]);
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            // 12 dp of horizontal and 8 dp of vertical padding, converted to pixels for the
            // current screen.
            item.setPadding(ScreenUtil.dip2px(12), ScreenUtil.dip2px(8), ScreenUtil.dip2px(12), ScreenUtil.dip2px(8));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index);
                    }
                }
            });
            addView(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
