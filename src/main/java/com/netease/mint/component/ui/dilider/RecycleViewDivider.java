/*
 * Draws the theme's listDivider after every child of a RecyclerView and reserves room for it.
 * getItemOffsets pads each item's bottom (vertical) or right side (any other orientation) by the
 * divider's intrinsic size. onDraw paints the drawable into that gap, spanning the parent's padded
 * width or height.
 */
package com.netease.mint.component.ui.dilider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线，使用系统 listDivider
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable mDivider;
    private final int mOrientation;

    /**
     * @param orientation LinearLayoutManager.VERTICAL 或 HORIZONTAL
     */
    public RecycleViewDivider(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The drawable is null when the theme sets no listDivider; then offsets are zero and
        // nothing is drawn.
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
    }

    private int dividerSize() {
        if (mDivider == null) {
            return 0;
        }
        return mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Intrinsic size is -1 for drawables without one, such as a plain color, so it is clamped
        // to 0; a height of 2 vertically gives the rect (0, 0, 0, 2).
        int size = Math.max(dividerSize(), 0);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int size = Math.max(dividerSize(), 0);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                // The divider starts past the child's bottom margin, inside the space added by
                // getItemOffsets: a bottom of 100 with a margin of 8 and a size of 2 gives bounds
                // from 108 to 110.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(left, top, right, top + size);
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, top, left + size, bottom);
            }
            // Every child gets a divider, the last one included.
            mDivider.draw(c);
        }
    }
}
