/*
 * Horizontal audience list that only adds constructors and takes all of its parent-blocking touch
 * behaviour from TouchRecyclerView.
 */
package com.netease.mint.platform.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 直播间顶部横向的观众头像列表：横向拖动时列表自己滚动，不被外层的清屏/翻页手势抢走。
 */
public class AudienceTouchRecyclerView extends TouchRecyclerView {

    public AudienceTouchRecyclerView(Context context) {
        super(context);
    }

    public AudienceTouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
