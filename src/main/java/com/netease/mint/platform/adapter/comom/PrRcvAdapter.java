/*
 * Drives a RecyclerView in which the logic for each row lives in an AdapterItem that the subclass
 * creates for each view type. onCreateViewHolder wraps that item in an RcvAdapterItem, which
 * inflates the item's layout and calls bindViews and then setViews once. onBindViewHolder converts
 * the data for the position and passes it to handleData. It also stores a weak reference to that
 * data and the position on the holder. The attach and detach callbacks read these back to hand the
 * same data to the item.
 */
package com.netease.mint.platform.adapter.comom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个 adapter 将会对应一个 layoutRes
 * 每个数据 data 应该对应着一种 layoutType ，根据情况能够创建与之相对应的 layoutRes.
 */
public abstract class PrRcvAdapter<T> extends RecyclerView.Adapter {
    private static final String TAG = "PrRcvAdapter";
    private List<T> mDataList;

    /**
     * @param data 数据可以为空。
     */
    public PrRcvAdapter(@Nullable List<T> data) {
        // A null argument becomes an empty list, so getItemCount works before any setData call; a
        // list that is passed in is used as it is, not copied.
        this.mDataList = data == null ? new ArrayList<T>() : data;
    }

    /**
     * 可以选择用空数组初始化
     */
    public PrRcvAdapter() {
        this(null);
    }

    /**
     * 创建 item
     *
     * @param viewType 根据 {@link RecyclerView.Adapter#getItemViewType(int)} 返回的类型来创建
     * @return item
     */
    public abstract AdapterItem createItem(int viewType);

    /**
     * item 数量，直接获取集合的 size ，因此为了方便使用请确保 dataList 后续都不会为空
     *
     * @return 0 ~ itemSize()
     */
    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 设置适配数据
     *
     * @param dataList 适配数据，注意 此处可能不为空.
     */
    public void setData(@NonNull List<T> dataList) {
        // Only the reference is replaced and nothing is notified, so the caller has to call
        // notifyDataSetChanged afterwards.
        this.mDataList = dataList;
    }

    /**
     *
     * @return 数据
     */
    public List<T> getData() {
        return mDataList;
    }

    /**
     * @return item 的 id，默认为其在 adapter 中的 position
     */
    @Override
    public long getItemId(final int position) {
        // Ids are positions, so an id moves to another row when rows are inserted or removed above
        // it.
        return position;
    }

    /**
     * 实现多类型的 item 支持，注意需要重写其调用函数 {@link PrRcvAdapter#onCreateViewHolder(ViewGroup, int)} ;
     */
    @Override
    public int getItemViewType(int position) {
        // The default returns 0 for every position, so createItem always receives 0 unless a
        // subclass overrides this.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets its own AdapterItem from createItem, so any state an item keeps
        // belongs to that one holder.
        return new RcvAdapterItem<>(parent.getContext(), parent, createItem(viewType));
    }

    /**
     * 在主线程中。
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        debug((RcvAdapterItem) holder);
        Log.d(TAG,"onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        // The position is passed as the dataType argument. The weak reference stored after
        // handleData lets the attach callbacks reach this data without keeping it alive.
        final Object convertedData = getConvertedData(mDataList.get(position), position);
        ((RcvAdapterItem) holder).item.handleData(convertedData, position);
        ((RcvAdapterItem) holder).dataRef = new WeakReference(convertedData);
        ((RcvAdapterItem) holder).position = position;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (!(holder instanceof RcvAdapterItem)) {
            return;
        }

        final int position = ((RcvAdapterItem) holder).position;
        final Object t = ((RcvAdapterItem) holder).dataRef.get();
        // If the converted data has already been collected, the item's callback is skipped but the
        // log line still runs.
        if (t != null) {
            ((RcvAdapterItem) holder).item.onViewAttachedToWindow(t,position);
        }
        Log.d(TAG,"onViewAttachedToWindow() called with: holder = [" +position + "]");

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof RcvAdapterItem)) {
            // Holders of another type get only the default behaviour.
            super.onViewDetachedFromWindow(holder);
            return;
        }
        final int position = ((RcvAdapterItem) holder).position;
        final Object t = ((RcvAdapterItem) holder).dataRef.get();
        if (t != null) {
            ((RcvAdapterItem) holder).item.onViewDetachedFromWindow(t,position);
        }
        Log.d(TAG,"onViewDetachedFromWindow() called with: holder = [" +position + "]");

        // Here super runs after the item callback, whereas in the attach callback super runs
        // first.
        super.onViewDetachedFromWindow(holder);
    }

    @NonNull
    public Object getConvertedData(final T data, Object dataType) {
        return data;
    }

    private void debug(RcvAdapterItem holder) {
        // When the flag is true, a holder is tinted red on its first bind and green on each later
        // bind, because colorToggle starts true and is cleared after use.
        boolean debug = false;///注意开发完成之后 需要关闭
        if (debug) {
            holder.itemView.setBackgroundColor(holder.colorToggle ? 0xffff0000 : 0xff00ff00);
            holder.colorToggle = false;
        }
    }

    public static class RcvAdapterItem<T> extends RecyclerView.ViewHolder {
        protected AdapterItem item;
        public int position;
        boolean colorToggle = true;
        WeakReference<T> dataRef;

        protected RcvAdapterItem(Context context, ViewGroup parent, AdapterItem item) {
            // Inflating with attachToRoot false lets the RecyclerView add the view itself, while
            // parent still supplies the layout params.
            super(LayoutInflater.from(context).inflate(item.getLayoutResId(), parent, false));

            this.item = item;
            // bindViews and setViews run once per holder, before any handleData call.
            this.item.bindViews(itemView);
            this.item.setViews();
        }
    }
}
