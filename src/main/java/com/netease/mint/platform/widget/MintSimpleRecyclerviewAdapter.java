/*
 * Adapter for a list of one item type T. The default view type is always 0, so getLayoutId picks
 * layoutIds[0], and bindItemView casts each item to T before passing it to bindItem.
 */
package com.netease.mint.platform.widget;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class MintSimpleRecyclerviewAdapter<T> extends MintRecyclerviewAdapter {
    protected ArrayList<T> typedDatas;
    protected int[] layoutIds;

    public MintSimpleRecyclerviewAdapter(Context context, ArrayList<T> datas, int layoutId, MintLayoutType mintLayoutType) {
        super(context, datas, mintLayoutType);
        // Wraps the single layout in a one-element array so both constructors share the same
        // layoutIds lookup.
        int[] layoutIds = {layoutId};
        init(datas,layoutIds);
    }

    public MintSimpleRecyclerviewAdapter(Context context, ArrayList<T> datas, int[] layoutIds, MintLayoutType mMintLayoutType) {
        super(context, datas,mMintLayoutType);
        init(datas,layoutIds);
    }
    private void init( ArrayList<T> datas,int[] layoutIds){
        this.layoutIds=layoutIds;
        // typedDatas refers to the same list object as the parent's datas.
        typedDatas=datas;
    }

    @Override
    public MintRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // With the default view type 0 this returns layoutIds[0]; a subclass returning other view
        // types needs an id for each, or the array index is out of bounds.
        return layoutIds[viewType];
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    protected void bindItemView(MintRecyclerviewViewHolder holder, int type, Object data) {
        bindItem(holder, (T) data);
    }

    protected abstract void bindItem(MintRecyclerviewViewHolder holder, T data);
}
