package com.netease.mint.platform.view.wzmrecyclerview.HeaderAndFooter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 包在真正的列表适配器外面，在它前后加上头部、底部 View。头部和底部在网格、瀑布流里占满整行。
 * 真正适配器的数据变化会按头部个数换算位置后转发出来。
 */
public class HeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 头部、底部的 viewType 取 View 的 id 段之外的负数，不与真正适配器的类型冲突。
     */
    private static final int TYPE_HEADER_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaders;
    private final List<View> mFooters;
    private final Map<View, Integer> mViewTypes = new IdentityHashMap<>();
    private int mNextType = TYPE_HEADER_FOOTER_BASE;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Moves of several items cannot be mapped one to one, so the whole list is rebound.
            notifyDataSetChanged();
        }
    };

    public HeaderAndFooterAdapter(RecyclerView.Adapter innerAdapter, List<View> headers, List<View> footers) {
        mInnerAdapter = innerAdapter;
        mHeaders = headers;
        mFooters = footers;
        if (mInnerAdapter != null) {
            mInnerAdapter.registerAdapterDataObserver(mObserver);
        }
    }

    public int getHeadersCount() {
        return mHeaders.size();
    }

    public int getFootersCount() {
        return mFooters.size();
    }

    public int getRealItemCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    private boolean isHeaderOrFooter(int position) {
        return position < getHeadersCount() || position >= getHeadersCount() + getRealItemCount();
    }

    private View getHeaderOrFooter(int position) {
        if (position < getHeadersCount()) {
            return mHeaders.get(position);
        }
        return mFooters.get(position - getHeadersCount() - getRealItemCount());
    }

    private int typeOf(View view) {
        Integer type = mViewTypes.get(view);
        if (type == null) {
            type = mNextType++;
            mViewTypes.put(view, type);
        }
        return type;
    }

    private View viewOfType(int viewType) {
        for (Map.Entry<View, Integer> entry : mViewTypes.entrySet()) {
            if (entry.getValue() == viewType) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getRealItemCount() + getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderOrFooter(position)) {
            return typeOf(getHeaderOrFooter(position));
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public long getItemId(int position) {
        if (isHeaderOrFooter(position)) {
            return RecyclerView.NO_ID;
        }
        return mInnerAdapter.getItemId(position - getHeadersCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewOfType(viewType);
        if (view != null) {
            // 头部、底部放进每个 ViewHolder 自己的容器，绑定时再移进来：RecyclerView 可能同时持有
            // 同一类型的两个 ViewHolder，同一个 View 不能做两个 ViewHolder 的 itemView。
            // 容器随里面的 View 变高变矮（加载底部、下拉刷新头部会改自己的高度）
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            FrameLayout container = new FrameLayout(parent.getContext());
            RecyclerView.LayoutManager manager = parent instanceof RecyclerView ? ((RecyclerView) parent).getLayoutManager() : null;
            if (manager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams fullSpan = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);
                fullSpan.setFullSpan(true);
                container.setLayoutParams(fullSpan);
            } else {
                container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            return new RecyclerView.ViewHolder(container) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderOrFooter(position)) {
            View view = getHeaderOrFooter(position);
            ViewGroup container = (ViewGroup) holder.itemView;
            if (view.getParent() != container) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.removeAllViews();
                container.addView(view);
            }
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (isHeaderOrFooter(position)) {
            onBindViewHolder(holder, position);
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount(), payloads);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderOrFooter(position)) {
                        return gridManager.getSpanCount();
                    }
                    return lookup == null ? 1 : lookup.getSpanSize(position - getHeadersCount());
                }
            });
        }
        if (mInnerAdapter != null) {
            mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (viewOfType(holder.getItemViewType()) != null) {
            return;
        }
        mInnerAdapter.onViewAttachedToWindow(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (viewOfType(holder.getItemViewType()) != null) {
            return;
        }
        mInnerAdapter.onViewDetachedFromWindow(holder);
    }
}
