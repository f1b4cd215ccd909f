package com.meicam.wangyi.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space between the items of a horizontal (right) or vertical (bottom) list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mRight;
    private final int mBottom;

    public SpaceItemDecoration(int right, int bottom) {
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = mRight;
        outRect.bottom = mBottom;
    }
}
