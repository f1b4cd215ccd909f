/*
 * Vertical staggered grid whose only job is to fix the orientation, so callers pass just the
 * column count.
 */
package com.netease.mint.platform.widget;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 纵向的网格布局，列数可以随时通过 setSpanCount 切换（如关注页的两列/单列）。
 */
public class MintGridLayoutManager extends StaggeredGridLayoutManager {

    public MintGridLayoutManager(int spanCount) {
        super(spanCount, VERTICAL);
    }
}
