/*
 * Adapter for one item layout, optionally followed by a single footer view at the end. Subclasses
 * fill each row in convert, or in convertWithPosition when they need the index. The shared hotSize
 * cap and the footer together decide the item count and which position is the footer. With the
 * load-more constructor, a scroll listener sets isLoadingMore before calling onLodingMore.
 */
package com.netease.mint.platform.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一条目类型的列表适配器。数据列表按引用保存，调用方改动列表后自己 notify。
 * 传入 RecyclerView 和 LoadMoreListener 时，滑到最后一条会回调 onLodingMore，直到 onLoadSuccess 才会再次触发；
 * setCustomFooterView 在列表末尾加一个底部 View（例如"没有更多"）。
 */
public abstract class CommonSingleTypeAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * 所有实例共用的条目数上限，0 表示不限。
     */
    public static int hotSize = 0;

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas = new ArrayList<>();
    private View mFooterView;
    private LoadMoreListener mLoadMoreListener;
    private boolean isLoadingMore;

    /**
     * The layout manager argument is not used.
     */
    public CommonSingleTypeAdapter(Context context, int layoutId, RecyclerView.LayoutManager layoutManager) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public CommonSingleTypeAdapter(Context context, int layoutId, RecyclerView recyclerView, LoadMoreListener loadMoreListener) {
        this(context, layoutId, recyclerView.getLayoutManager());
        mLoadMoreListener = loadMoreListener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only downward scrolls count; a footer blocks paging, and so does a load already
                // in flight.
                if (dy <= 0 || mLoadMoreListener == null || isLoadingMore || mFooterView != null) {
                    return;
                }
                // With no footer, getItemCount() - 1 is the last data row; with no items it is -1,
                // which NO_POSITION also meets.
                if (getLastVisiblePosition(rv.getLayoutManager()) >= getItemCount() - 1) {
                    isLoadingMore = true;
                    mLoadMoreListener.onLodingMore();
                }
            }
        });
    }

    private static int getLastVisiblePosition(RecyclerView.LayoutManager manager) {
        if (manager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate one entry per span; the largest is the last
            // visible position, e.g. spans at 7 and 9 give 9.
            int[] last = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }

    public abstract void convert(RecyclerViewHolder helper, T item);

    protected void convertWithPosition(RecyclerViewHolder helper, T item, int position) {
        convert(helper, item);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: hotSize 5 with 12 items and a footer gives 6 positions, 0 to 4 for data and 5
        // for the footer.
        return mFooterView != null && position == getDataCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // A View can have only one parent, so the footer is detached from its old parent
            // before a new holder wraps it.
            if (mFooterView.getParent() != null) {
                ((ViewGroup) mFooterView.getParent()).removeView(mFooterView);
            }
            // Gives the footer RecyclerView layout params: full width, with the height of its
            // content.
            mFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerViewHolder(mFooterView);
        }
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        // position is below getDataCount() here, which never exceeds mDatas.size(), so get cannot
        // run past the list.
        convertWithPosition(holder, mDatas.get(position), position);
    }

    private int getDataCount() {
        int size = mDatas == null ? 0 : mDatas.size();
        // hotSize is static, so setting it changes the count for every instance at once.
        return hotSize > 0 ? Math.min(size, hotSize) : size;
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (mFooterView != null ? 1 : 0);
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    public void setmDatas(List<T> datas) {
        // null becomes a fresh empty list, so later addmDatas and clearnAdapter calls have a list
        // to work on.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public void addmDatas(List<T> datas) {
        if (datas == null) {
            return;
        }
        // Appends to the held list, which may be the caller's own list from setmDatas.
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearnAdapter() {
        // Clears in place, so a list handed to setmDatas is emptied as well.
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * 标记是否正在加载下一页；加载中不会再次回调 onLodingMore。
     */
    public void setLoadMore(boolean loadMore) {
        isLoadingMore = loadMore;
    }

    public void onLoadSuccess() {
        // Besides setLoadMore(false), this is the only way to clear the flag the scroll listener
        // sets; it does not refresh the list.
        isLoadingMore = false;
    }

    /**
     * 底部 View 显示期间不再触发加载更多。
     */
    public void setCustomFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            // Notifies only when a footer was actually removed.
            mFooterView = null;
            notifyDataSetChanged();
        }
    }

    public interface LoadMoreListener {
        void onLodingMore();
    }
}
