package com.netease.mint.platform.view.wzmrecyclerview.AutoLoad;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.netease.mint.platform.view.wzmrecyclerview.PullToLoad.PullToLoadRecyclerView;

/**
 * 自动加载更多的列表：向下滚动到最后一条可见时就开始加载，不需要继续上拉。
 */
public class AutoLoadRecyclerView extends PullToLoadRecyclerView {

    public AutoLoadRecyclerView(Context context) {
        this(context, null);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && getAdapter() != null && getLastVisiblePosition() >= getAdapter().getItemCount() - 2) {
            startLoad();
        }
    }

    private int getLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return NO_POSITION;
    }
}
