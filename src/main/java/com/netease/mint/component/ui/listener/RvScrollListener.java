/*
 * Load-more trigger for a RecyclerView: on a downward scroll it calls the listener once when an
 * item within the last FORWARD_POSITION positions becomes visible. At each trigger it records the
 * last index of the list as it stood then, so the callback stays quiet until the adapter has grown
 * past that index. resetMaxLastVisiblePosition re-arms it, for example after the list has been
 * replaced.
 */
package com.netease.mint.component.ui.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView 滑动监听：向下滑到倒数第 FORWARD_POSITION 个 item 可见时回调一次，
 * 直到出现更靠后的可见位置（如加载了下一页）才会再次回调
 */
public class RvScrollListener extends RecyclerView.OnScrollListener {

    /**
     * 距底部第几个 item 可见时触发
     */
    private static final int FORWARD_POSITION = 3;

    private OnRvScrollListener mRvScrollListener;

    /**
     * 上次触发时列表最后一个 item 的位置
     */
    private int mMaxLastVisiblePosition = -1;

    public interface OnRvScrollListener {
        /**
         * 某个view滑到了底部ForwardPosition位置后触发,也就是倒数第ForwardPosition个Item开始触发
         */
        void onBackWardPositionVisible();
    }

    public void setRvScrollListener(OnRvScrollListener listener) {
        this.mRvScrollListener = listener;
    }

    /**
     * 列表刷新后重置，使触发可以重新发生
     */
    public void resetMaxLastVisiblePosition() {
        mMaxLastVisiblePosition = -1;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only scrolls toward the end (dy > 0) are checked, and no positions are computed while no
        // callback is set.
        if (dy <= 0 || mRvScrollListener == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisiblePosition = getLastVisiblePosition(layoutManager);
        int itemCount = layoutManager.getItemCount();
        // Example: with 20 items the callback fires once the last visible position reaches 17 (20
        // - 3), and the mark becomes 19. It fires again only after more items arrive, such as at
        // position 37 of 40. An empty list gives -1, which is not above the initial mark of -1, so
        // it never fires.
        if (lastVisiblePosition > mMaxLastVisiblePosition
                && lastVisiblePosition >= itemCount - FORWARD_POSITION) {
            mMaxLastVisiblePosition = itemCount - 1;
            mRvScrollListener.onBackWardPositionVisible();
        }
    }

    /**
     * A staggered grid reports one last visible position per span, so the largest of them is used.
     * Any other layout manager yields -1, which never passes the check in onScrolled.
     */
    private int getLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : positions) {
                max = Math.max(max, position);
            }
            return max;
        }
        return -1;
    }
}
