/*
 * LinearLayoutManager whose only change is to catch index errors during child layout, log them and
 * let that layout pass end early.
 */
package com.netease.mint.platform.hqgame.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 聊天列表的 LinearLayoutManager：消息在布局过程中被刷新时，RecyclerView 可能抛出
 * IndexOutOfBoundsException（数据与布局不一致），这里吞掉该异常，下次布局时自然恢复
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
