/*
 * Swaps the view in the content view's slot of its parent among content, loading, empty and error
 * views. The status views are inflated from layout ids the first time each is shown and then
 * reused. Builder supplies the content view, the layout ids (with library defaults) and a retry
 * listener. currentLayout tracks which view is in the slot, and each show replaces it at the same
 * child index with the content's LayoutParams. Clicks on the empty or error view reach the retry
 * listener through DefaultStatusViewImpl.
 */
package com.netease.mint.component.ui.statusview;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mint.component.R;

/**
 * 页面状态布局管理：在内容视图所在的位置切换显示内容、加载中、空、出错布局。
 * 空和出错布局被点击时经 IStatusViewListener 回调（默认为重试）
 */
public class StatusLayoutManager {

    /**
     * Also the source of the Context and LayoutParams used for every status view.
     */
    private final View contentLayout;
    private final int loadingLayoutId;
    private final int emptyLayoutId;
    private final int errorLayoutId;
    private final IStatusViewListener statusViewListener;

    /**
     * Each stays null until its show method is first called.
     */
    private View loadingLayout;
    private View emptyLayout;
    private View errorLayout;

    /** 当前显示的视图 */
    private View currentLayout;

    private StatusLayoutManager(Builder builder) {
        this.contentLayout = builder.contentLayout;
        this.loadingLayoutId = builder.loadingLayoutId;
        this.emptyLayoutId = builder.emptyLayoutId;
        this.errorLayoutId = builder.errorLayoutId;
        // The click target is always this wrapper, even when no retry listener was set on the
        // Builder.
        this.statusViewListener = new DefaultStatusViewImpl(builder.retryListener);
        // Starts on the assumption that the content view is the one showing.
        this.currentLayout = contentLayout;
    }

    public void showContentLayout() {
        replaceLayout(contentLayout);
    }

    public void showLoadingLayout() {
        // Inflated once; later calls reuse the same view.
        if (loadingLayout == null) {
            loadingLayout = inflate(loadingLayoutId);
        }
        replaceLayout(loadingLayout);
    }

    public void showEmptyLayout() {
        if (emptyLayout == null) {
            emptyLayout = inflate(emptyLayoutId);
            // The click listener is attached only at inflation, so repeated shows do not add more
            // listeners.
            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusViewListener.onEmptyChildClick(v);
                }
            });
        }
        replaceLayout(emptyLayout);
    }

    public void showErrorLayout() {
        if (errorLayout == null) {
            errorLayout = inflate(errorLayoutId);
            // Attached once at inflation, as for the empty view.
            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusViewListener.onErrorChildClick(v);
                }
            });
        }
        replaceLayout(errorLayout);
    }

    private View inflate(@LayoutRes int layoutId) {
        // The current parent is used only to build matching LayoutParams during inflation
        // (attachToRoot is false); replaceLayout does the adding. With no ViewGroup parent the
        // view is inflated without a root.
        ViewGroup parent = currentLayout.getParent() instanceof ViewGroup ? (ViewGroup) currentLayout.getParent() : null;
        return LayoutInflater.from(contentLayout.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * 用 newLayout 替换当前显示的视图，位置和布局参数与内容视图相同
     */
    private void replaceLayout(View newLayout) {
        if (newLayout == currentLayout) {
            return;
        }
        // If the current view is not in a ViewGroup, nothing changes and currentLayout keeps its
        // old value, so the content view must be attached before any show call.
        if (!(currentLayout.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) currentLayout.getParent();
        // The index is read before removal so the new view takes the same place; for example,
        // content at index 2 is replaced by a status view at index 2.
        int index = parent.indexOfChild(currentLayout);
        parent.removeViewAt(index);
        // A view that still has a parent cannot be added, so it is detached from any parent first.
        if (newLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) newLayout.getParent()).removeView(newLayout);
        }
        // Reusing the content's LayoutParams gives each status view the same space the content
        // had.
        parent.addView(newLayout, index, contentLayout.getLayoutParams());
        currentLayout = newLayout;
    }

    public static class Builder {

        private final View contentLayout;
        /**
         * Library layouts used when no custom id is set.
         */
        private int loadingLayoutId = R.layout.mint_layout_status_loading;
        private int emptyLayoutId = R.layout.mint_layout_status_empty;
        private int errorLayoutId = R.layout.mint_layout_status_error;
        private IRetryListener retryListener;

        /**
         * @param contentLayout 内容视图，须已在父布局中
         */
        public Builder(View contentLayout) {
            this.contentLayout = contentLayout;
        }

        public Builder setEmptyLayout(@LayoutRes int layoutId) {
            this.emptyLayoutId = layoutId;
            return this;
        }

        public Builder setErrorLayout(@LayoutRes int layoutId) {
            this.errorLayoutId = layoutId;
            return this;
        }

        /**
         * 空和出错布局被点击时重试
         */
        public Builder setStatusRetryListener(IRetryListener retryListener) {
            this.retryListener = retryListener;
            return this;
        }

        /**
         * A manager can be built without calling any setter; only the content view is required.
         */
        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
