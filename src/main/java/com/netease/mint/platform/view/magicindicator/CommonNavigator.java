/*
 * Builds a row of title views from a CommonNavigatorAdapter and lays the adapter's indicator over
 * the same FrameLayout, so title bounds measured in the title row are also in the indicator's
 * coordinates. init rebuilds the whole tree whenever the adapter or the adjust mode changes. Each
 * layout pass then re-measures the title rectangles into one shared list and hands it to the
 * indicator. Page callbacks from MagicIndicator update mSelectedIndex, restyle every title, move
 * the indicator and, in scrolling mode, scroll the selected title toward the centre.
 */
package com.netease.mint.platform.view.magicindicator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.netease.mint.platform.view.magicindicator.abs.CommonNavigatorAdapter;
import com.netease.mint.platform.view.magicindicator.abs.IPagerIndicator;
import com.netease.mint.platform.view.magicindicator.abs.IPagerNavigator;
import com.netease.mint.platform.view.magicindicator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排标题加一个指示器的导航。默认标题按内容宽度排开、超出时可横向滚动；setAdjustMode(true) 时标题平分宽度。
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode = false;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    /**
     * This list is reused: it is cleared and refilled but never replaced, so an indicator that
     * keeps the reference sees each new layout.
     */
    private final List<Rect> mTitleRects = new ArrayList<>();
    private int mSelectedIndex = 0;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        // Without an adapter there is nothing to rebuild; setAdapter applies the mode later.
        if (mAdapter != null) {
            init();
        }
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        init();
    }

    private void init() {
        removeAllViews();
        mTitleRects.clear();
        FrameLayout content = new FrameLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // In adjust mode the row fills the width and each title gets weight 1 with zero width, so
        // four titles in a 400 px bar get 100 px each. Otherwise the row wraps its content inside
        // a HorizontalScrollView, whose fillViewport stretches it to at least the visible width.
        content.addView(mTitleContainer, new LayoutParams(mAdjustMode ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mAdjustMode) {
            mScrollView = null;
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Cleared before the adapter check, so a rebuild without an adapter leaves no stale
        // indicator receiving callbacks.
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            // Titles that are not Views are not added, so only View titles count in
            // mTitleContainer and in the rectangles.
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) titleView, lp);
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        // Added after the titles, so it draws over them and fills the same content frame.
        if (mIndicator instanceof View) {
            content.addView((View) mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the remembered selection when the new count still contains it; otherwise falls
        // back to the first title.
        if (mSelectedIndex >= count) {
            mSelectedIndex = 0;
        }
        updateTitleStates();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        mTitleRects.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View child = mTitleContainer.getChildAt(i);
            // Child bounds are relative to the title row, which starts at the content origin, so
            // they match the indicator's coordinates.
            mTitleRects.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mTitleRects);
        }
    }

    private void updateTitleStates() {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mTitleContainer.getChildAt(i);
            if (child instanceof IPagerTitleView) {
                if (i == mSelectedIndex) {
                    ((IPagerTitleView) child).onSelected(i, count);
                } else {
                    ((IPagerTitleView) child).onDeselected(i, count);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored even before the title container exists, so init can apply it later.
        mSelectedIndex = position;
        if (mTitleContainer != null) {
            updateTitleStates();
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        // Keeps the selected title centred when the titles scroll.
        if (mScrollView != null && position >= 0 && position < mTitleRects.size()) {
            Rect rect = mTitleRects.get(position);
            // For example, a title centred at 500 px in a 360 px wide scroll view scrolls to 320.
            // Before the first layout the list is empty and nothing scrolls.
            mScrollView.smoothScrollTo(rect.centerX() - mScrollView.getWidth() / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}
