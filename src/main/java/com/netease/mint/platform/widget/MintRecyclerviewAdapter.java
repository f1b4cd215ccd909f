/*
 * Base adapter that holds an untyped item list and leaves layout choice, view type and binding to
 * subclasses. onCreateViewHolder asks getLayoutId for the view type's layout and builds the holder
 * with the current layoutType. onBindViewHolder then passes the item at that position and its view
 * type to bindItemView.
 */
package com.netease.mint.platform.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class MintRecyclerviewAdapter extends RecyclerView.Adapter<MintRecyclerviewViewHolder> {
    protected Context context;
    protected String className;
    protected ArrayList datas;
    protected MintLayoutType layoutType;
    /**
     * Holds only the most recently created holder; each onCreateViewHolder call overwrites it.
     */
    public MintRecyclerviewViewHolder mMintRecyclerviewViewHolder;

    public MintRecyclerviewAdapter(Context mContext, ArrayList mDatas, MintLayoutType mMintLayoutType) {
        context = mContext;
        datas = mDatas;
        className = getClass().getSimpleName();
        layoutType = mMintLayoutType;
    }

    @Override
    public MintRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final int layoutId = getLayoutId(viewType);
        mMintRecyclerviewViewHolder = MintRecyclerviewViewHolder.get(context, parent, layoutId, layoutType);
        return mMintRecyclerviewViewHolder;
    }

    @Override
    public void onBindViewHolder(MintRecyclerviewViewHolder holder, int position) {
        // A null list binds nothing, consistent with getItemCount returning 0.
        if (datas != null) {
            bindItemView(holder, getItemViewType(position), datas.get(position));
        }
    }

    protected abstract int getLayoutId(int viewType);

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    protected abstract void bindItemView(MintRecyclerviewViewHolder holder, int type, Object data);

    @Override
    public abstract int getItemViewType(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes effect only for holders created after this call, since the type is handed over when
     * each holder is built.
     */
    public void setMintLayoutType(MintLayoutType layoutType) {
        this.layoutType = layoutType;
    }
}
