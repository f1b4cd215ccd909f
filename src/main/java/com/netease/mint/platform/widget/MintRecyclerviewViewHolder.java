/*
 * Inflates list item views, sets their width from the layout type and the screen width, and caches
 * child lookups for each holder. get() is the entry point: it inflates the view without attaching
 * it to the parent, wraps it, then applies setVeiw, so the width rule is in place before the
 * holder is bound. getView then answers repeated lookups from the SparseArray instead of walking
 * the view tree again.
 */
package com.netease.mint.platform.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mint.tools.UIUtil;

/**
 * 通用的 ViewHolder：缓存 getView 找到的子控件，并按列表类型设置条目宽度。
 */
public class MintRecyclerviewViewHolder extends RecyclerView.ViewHolder {
    /**
     * Child views keyed by id and filled lazily by getView; the cache lives as long as the holder,
     * so a recycled holder reuses its earlier lookups.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public MintRecyclerviewViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    public static MintRecyclerviewViewHolder get(Context context, ViewGroup parent, int layoutId, MintLayoutType layoutType) {
        // Passing the parent with attachToRoot false gives the root view layout params from the
        // parent, which setVeiw then edits; the RecyclerView attaches the view itself later.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        MintRecyclerviewViewHolder holder = new MintRecyclerviewViewHolder(itemView);
        holder.setVeiw(context, itemView, layoutType);
        return holder;
    }

    /**
     * 按列表类型设置条目宽度：GRID 为半屏宽，GRID3 为三分之一屏宽，LINEAR 占满整行；高度由布局和绑定代码决定。
     * 其他类型保持布局本身的宽度。
     */
    public void setVeiw(Context context, View view, MintLayoutType layoutType) {
        // If any argument is null, the view is left untouched.
        if (context == null || view == null || layoutType == null) {
            return;
        }
        int width;
        switch (layoutType) {
            case GRID:
                // Integer division: a 1080 px screen gives 540 for GRID and 360 for GRID3, and an
                // odd width such as 1081 still gives 540.
                width = UIUtil.getScreenWidth(context) / 2;
                break;
            case GRID3:
                width = UIUtil.getScreenWidth(context) / 3;
                break;
            case LINEAR:
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            default:
                return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no params yet gets new ones with wrap-content height; otherwise only the
        // width changes and the existing height is kept.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        view.setLayoutParams(params);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id is stored as null, and because get also returns null for it, such ids are
        // looked up again on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller's assignment.
        return (T) view;
    }
}
