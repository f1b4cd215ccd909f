/*
 * A WebView with a thin horizontal ProgressBar overlaid at its top edge. A caller in the same
 * package passes load progress to onProgressChanged, and onScrollChanged keeps the bar at the
 * visible top while the page scrolls.
 */
package com.netease.mint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView，进度由 PrWebChromeClient 更新，加载完成后进度条隐藏
 */
public class ProgressWebView extends WebView {

    private final ProgressBar mProgressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        // Converts 3dp to pixels and rounds by adding 0.5 before truncating. At density 2.75, 3 *
        // 2.75 + 0.5 = 8.75, which gives 8 px.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
        // WebView lays out its children with AbsoluteLayout params, so x and y are positions in
        // the scrolled content. The bar starts at (0, 0).
        addView(mProgressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
    }

    /**
     * 更新加载进度（0-100）
     */
    void onProgressChanged(int progress) {
        // Any value of 100 or more hides the bar. A later value below 100 shows it again, so the
        // bar reappears when a new load starts.
        if (progress >= 100) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            if (mProgressBar.getVisibility() != View.VISIBLE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            mProgressBar.setProgress(progress);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar is placed in content coordinates, so moving its x and y to the new scroll offset
        // keeps it at the visible top. Without this it would scroll away with the page.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mProgressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
