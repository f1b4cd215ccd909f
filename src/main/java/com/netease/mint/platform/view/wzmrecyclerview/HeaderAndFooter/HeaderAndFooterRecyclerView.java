package com.netease.mint.platform.view.wzmrecyclerview.HeaderAndFooter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以加头部、底部 View 的 RecyclerView：setAdapter 传入的适配器会被包进 HeaderAndFooterAdapter，
 * getAdapter 返回包装后的适配器。条目点击回调的位置不含头部。
 */
public class HeaderAndFooterRecyclerView extends RecyclerView {
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private HeaderAndFooterAdapter mWrapAdapter;
    private OnItemClickListener mOnItemClickListener;

    public HeaderAndFooterRecyclerView(Context context) {
        this(context, null);
    }

    public HeaderAndFooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (mOnItemClickListener == null || mHeaderViews.contains(view) || mFooterViews.contains(view)) {
                    return;
                }
                view.setOnClickListener(mItemClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    private final OnClickListener mItemClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getChildAdapterPosition(v);
            if (mOnItemClickListener != null && position != NO_POSITION) {
                mOnItemClickListener.OnItemClick(position - mHeaderViews.size());
            }
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = adapter == null ? null : new HeaderAndFooterAdapter(adapter, mHeaderViews, mFooterViews);
        super.setAdapter(mWrapAdapter);
    }

    public void addHeaderView(View view) {
        if (view == null || mHeaderViews.contains(view)) {
            return;
        }
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyItemInserted(mHeaderViews.size() - 1);
        }
    }

    public void removeHeaderView(View view) {
        int index = mHeaderViews.indexOf(view);
        if (index < 0) {
            return;
        }
        mHeaderViews.remove(index);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyItemRemoved(index);
        }
    }

    protected void addFooterView(View view) {
        if (view == null || mFooterViews.contains(view)) {
            return;
        }
        mFooterViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyItemInserted(mWrapAdapter.getItemCount() - 1);
        }
    }

    protected void removeFooterView(View view) {
        int index = mFooterViews.indexOf(view);
        if (index < 0) {
            return;
        }
        mFooterViews.remove(index);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyItemRemoved(mWrapAdapter.getHeadersCount() + mWrapAdapter.getRealItemCount() + index);
        }
    }

    protected int getRealItemCount() {
        return mWrapAdapter == null ? 0 : mWrapAdapter.getRealItemCount();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // 已经显示的条目不会再收到 attach 回调，这里补上点击
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (listener != null && !mHeaderViews.contains(child) && !mFooterViews.contains(child)) {
                child.setOnClickListener(mItemClick);
            }
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
