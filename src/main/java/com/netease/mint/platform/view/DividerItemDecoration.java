/*
 * Draws separators between RecyclerView items. getItemOffsets reserves a gap of mHeight pixels
 * below each item in vertical mode, or to its right otherwise, and onDraw paints mDivider into
 * exactly that gap. Both use isLast, so the final adapter item gets neither space nor a line.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表条目之间的分割线：纵向列表画在每条下方，横向列表画在每条右侧；最后一条后面不画。
 * 线的粗细由 setHeight 设置（px），默认 1px，默认颜色浅灰。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Any value other than LinearLayoutManager.VERTICAL is treated as horizontal.
     */
    private final int mOrientation;
    private final Drawable mDivider;
    /**
     * Thickness in pixels, used both for the reserved gap and for the drawn line.
     */
    private int mHeight = 1;

    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, new ColorDrawable(0xFFEEEEEE));
    }

    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        mOrientation = orientation;
        mDivider = divider != null ? divider : new ColorDrawable(0xFFEEEEEE);
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    private boolean isLast(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter, every child counts as last, so no gap and no line are produced.
        return adapter == null || position == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line starts just past the item's bottom margin, and translationY is added so
                // it follows items while they animate. For example, bottom 100, margin 4, no
                // translation and mHeight 1 give bounds from 104 to 105.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // The line spans the parent's width inside its left and right padding.
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mHeight);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                // The same idea on the x axis: the line starts after the right margin and runs the
                // parent's height inside its vertical padding.
                mDivider.setBounds(left, parent.getPaddingTop(), left + mHeight, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
