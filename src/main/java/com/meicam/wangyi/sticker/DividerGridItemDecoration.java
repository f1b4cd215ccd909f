/*
 * Gives a RecyclerView grid its divider lines: getItemOffsets reserves a strip size() pixels wide
 * below each cell, and to its right unless the cell ends a row, and onDraw paints the drawable
 * into those strips for every attached child. Both methods take the line width from size(), so the
 * reserved gaps and the drawn lines agree. The column count is read from the layout manager on
 * each call.
 */
package com.meicam.wangyi.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines between the cells of a grid, drawn with the given drawable (its intrinsic size is the line
 * width, at least 1 px).
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Null when the resource lookup yields nothing; size() then falls back to 1 px and onDraw
     * draws nothing, but the gaps are still reserved.
     */
    private final Drawable mDivider;

    public DividerGridItemDecoration(Context context, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * The larger intrinsic dimension serves both the horizontal and the vertical lines; a drawable
     * with no intrinsic size (-1) gives 1. Example: a 2x1 drawable gives 2.
     */
    private int size() {
        return mDivider == null ? 1 : Math.max(1, Math.max(mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight()));
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any layout manager that is not a grid counts as one column, so every item then ends its
        // row and gets only a bottom gap.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        // Example with 3 spans: positions 2, 5 and 8 end a row and get no right gap. A view being
        // removed reports position -1, and (0) % n == 0 treats it as a last column.
        boolean lastColumn = (position + 1) % spanCount == 0;
        outRect.set(0, 0, lastColumn ? 0 : size(), size());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip runs size pixels past the child's right edge, so it also fills the
            // corner below the vertical line.
            mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size);
            mDivider.draw(c);
            // The vertical strip is drawn for every child, including last-column ones that had no
            // right gap reserved.
            mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
            mDivider.draw(c);
        }
    }
}
