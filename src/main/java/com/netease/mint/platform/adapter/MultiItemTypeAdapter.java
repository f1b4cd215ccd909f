/*
 * Binds one data list to a RecyclerView whose rows can use different layouts. The view type of a
 * row is the index of the first registered delegate that claims its item. That index later picks
 * both the layout to inflate and the delegate that fills the holder.
 */
package com.netease.mint.platform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.netease.mint.platform.adapter.base.ItemViewDelegate;
import com.netease.mint.platform.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多种条目类型的列表适配器：每种类型由一个 ItemViewDelegate 负责，按注册顺序找第一个 isForViewType 为 true 的。
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        // The returned type is a position in mDelegates, so every delegate must be added before
        // rows are laid out, and their order must not change. Example: with delegates [A, B] and
        // an item only B accepts, the type is 1.
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, mDelegates.get(viewType).getItemViewLayoutId());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Matching runs again here, so the delegate that chose the layout also binds the row, as
        // long as isForViewType answers the same way for that item.
        mDelegates.get(getItemViewType(position)).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
