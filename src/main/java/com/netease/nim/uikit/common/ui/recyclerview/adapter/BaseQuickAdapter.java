/*
 * Generic RecyclerView adapter with an optional single header at adapter position 0, followed by
 * the data list. Subclasses register row types with addItemType and map each item to a type.
 * onCreateViewHolder inflates the registered layout, builds the matching RecyclerViewHolder by
 * reflection and attaches it to the BaseViewHolder. onBindViewHolder then calls that holder's
 * convert with the data index. Methods that take a data index add or subtract getHeaderLayoutCount
 * to convert to and from adapter positions.
 */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 多类型列表适配器：每种行类型登记一个布局和一个 {@link RecyclerViewHolder} 子类；可加一个头部视图。
 * 行的点击由 RecyclerView 上的 SimpleClickListener 识别。
 */
public abstract class BaseQuickAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Reserved view type for the header; a row type registered with this same value would be
     * treated as the header.
     */
    protected static final int HEADER_VIEW = 0x10000111;

    protected final RecyclerView recyclerView;
    protected final Context mContext;
    /**
     * Never null after construction. The caller's list is stored as is, so changes made to it from
     * outside need a matching notify call.
     */
    protected List mData;
    private View headerView;
    private final SparseIntArray layouts = new SparseIntArray();
    /**
     * Uses the same type keys as layouts; addItemType always fills both together.
     */
    private final SparseArray<Class<? extends RecyclerViewHolder>> holderClasses = new SparseArray<>();

    public BaseQuickAdapter(RecyclerView recyclerView, List data) {
        this.recyclerView = recyclerView;
        this.mContext = recyclerView.getContext();
        // A null list is replaced by an empty ArrayList, so getItemCount and getItem never meet
        // null.
        this.mData = data == null ? new ArrayList() : data;
    }

    /**
     * 登记一种行：布局 + 绑定逻辑类（其构造器只有一个参数：适配器）
     */
    protected void addItemType(int type, int layoutResId, Class<? extends RecyclerViewHolder> holderClass) {
        layouts.put(type, layoutResId);
        holderClasses.put(type, holderClass);
    }

    /**
     * 数据项的行类型（addItemType 登记过的 type）
     */
    protected abstract int getItemViewType(Object item);

    /**
     * 数据项的唯一标识
     */
    protected abstract String getItemKey(Object item);

    public List getData() {
        return mData;
    }

    /**
     * @param position 数据下标（不含头部）
     */
    public Object getItem(int position) {
        // Out-of-range indexes, including negative ones, return null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Only one header is kept and a second call replaces the first; a full refresh is used because
     * adding the header shifts every position by one.
     */
    public void addHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return headerView == null ? 0 : 1;
    }

    /**
     * @param position 数据下标（不含头部）
     */
    public void remove(int position) {
        mData.remove(position);
        // The removal is reported at the adapter position, which is one higher than the data index
        // when a header exists: data index 2 is adapter position 3.
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whenever one exists; every later position is shifted down by
        // one to index into mData.
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        return getItemViewType(mData.get(position - getHeaderLayoutCount()));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            // Android throws when a view that already has a parent is added again, so the header
            // is detached from any old parent before it is reused.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new BaseViewHolder(headerView);
        }
        // layouts.get returns 0 for an unregistered type, so every type returned by
        // getItemViewType(Object) must first be registered through addItemType.
        View view = LayoutInflater.from(mContext).inflate(layouts.get(viewType), parent, false);
        final BaseViewHolder viewHolder = new BaseViewHolder(view);
        viewHolder.setHolder(createHolder(holderClasses.get(viewType)));
        // 无障碍等方式的点击（performClick）转成对列表的一次轻触，交给列表的点击监听识别
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPressed separates real touches, which the list's touch listener has already
                // seen, from programmatic clicks, so a tap is built only for the latter and is not
                // handled twice.
                if (!v.isPressed()) {
                    tapOnList(v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The header has no RecyclerViewHolder, so binding it is skipped.
        if (position < getHeaderLayoutCount()) {
            return;
        }
        int dataPosition = position - getHeaderLayoutCount();
        holder.getHolder().convert(holder, mData.get(dataPosition), dataPosition);
    }

    private RecyclerViewHolder createHolder(Class<? extends RecyclerViewHolder> holderClass) {
        try {
            // Takes the first declared constructor with exactly one parameter that this adapter is
            // an instance of, so a holder may declare that parameter as a concrete adapter
            // subclass. setAccessible lets private and package-private constructors be used.
            for (Constructor<?> c : holderClass.getDeclaredConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                if (types.length == 1 && types[0].isInstance(this)) {
                    c.setAccessible(true);
                    return (RecyclerViewHolder) c.newInstance(this);
                }
            }
        } catch (Exception e) {
            // Reflection failures, such as an abstract holder class or a constructor that throws,
            // are rethrown with the class name attached.
            throw new IllegalStateException("cannot create " + holderClass.getName(), e);
        }
        throw new IllegalStateException(holderClass.getName() + " has no (adapter) constructor");
    }

    private void tapOnList(View itemView) {
        long now = SystemClock.uptimeMillis();
        // The tap lands at the row's centre in the list's coordinates, which is where
        // findChildViewUnder looks.
        float x = itemView.getLeft() + itemView.getWidth() / 2f;
        float y = itemView.getTop() + itemView.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // Down and up use the same point 10 ms apart, so they read as one quick tap and not a long
        // press. Events from obtain come from a pool, which is why both are recycled after
        // dispatch.
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0);
        recyclerView.dispatchTouchEvent(down);
        recyclerView.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
