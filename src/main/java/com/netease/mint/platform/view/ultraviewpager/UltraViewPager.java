/*
 * A paging widget that fills a FrameLayout with one inner pager view and drives it three ways:
 * scroll direction, looping and timed auto-advance. setAdapter and setInfiniteLoop both go through
 * applyAdapter. It installs the caller's adapter as is, or wraps it in LoopPagerAdapter and jumps
 * to the middle of the enlarged range. Auto-advance is one Runnable that reposts itself on a
 * main-thread Handler. setAutoScroll, disableAutoScroll and window attach and detach each cancel
 * it before any repost. mAutoScrollInterval at zero or below ends the chain.
 */
package com.netease.mint.platform.view.ultraviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.mint.platform.ui.viewpager.YViewPager;

/**
 * 包着一个 ViewPager 的翻页控件：可纵向翻页（setScrollMode）、循环翻页（setInfiniteLoop）、
 * 定时自动翻到下一页（setAutoScroll）。子类可以重写 getUltraViewPager 换成自己的 ViewPager。
 */
public class UltraViewPager extends FrameLayout {
    /**
     * 循环时把页数放大的倍数，起始页在中间，两个方向都能翻很久。
     */
    private static final int LOOP_MULTIPLIER = 400;

    public enum ScrollMode {
        HORIZONTAL, VERTICAL
    }

    private final UltraViewPagerView mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept unwrapped, so toggling the loop can rewrap or unwrap the same adapter.
     */
    private PagerAdapter mAdapter;
    private boolean mInfiniteLoop = false;
    private int mAutoScrollInterval = 0;

    private final Runnable mAutoScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            // Checked on every run, so a run still queued after the interval drops to zero posts
            // nothing more.
            if (mAutoScrollInterval <= 0) {
                return;
            }
            if (adapter != null && adapter.getCount() > 1) {
                // With 3 plain pages on page 2, next is 3, which is not below 3, so the pager
                // jumps to 0 without animation. When looping, the adapter read here is the
                // wrapper, so that wrap is rarely reached.
                int next = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(next < adapter.getCount() ? next : 0, next < adapter.getCount());
            }
            // Reposted even with one page or none, so an adapter that later gains pages starts
            // moving.
            mHandler.postDelayed(this, mAutoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Called from this constructor, so an override runs before the subclass's own field
        // initialisers.
        mViewPager = getUltraViewPager();
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected UltraViewPagerView getUltraViewPager() {
        return new UltraViewPagerView(getContext());
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setScrollMode(ScrollMode scrollMode) {
        // Anything but VERTICAL, null included, gives horizontal.
        mViewPager.setDirection(scrollMode == ScrollMode.VERTICAL ? YViewPager.VERTICAL : YViewPager.HORIZONTAL);
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        applyAdapter();
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        // Only a real change reapplies, because applyAdapter moves the pager to a new current
        // page.
        if (mInfiniteLoop != infiniteLoop) {
            mInfiniteLoop = infiniteLoop;
            applyAdapter();
        }
    }

    private void applyAdapter() {
        if (mAdapter == null) {
            mViewPager.setAdapter(null);
            return;
        }
        // A single page is never wrapped, so it cannot be swiped into copies of itself.
        if (mInfiniteLoop && mAdapter.getCount() > 1) {
            mViewPager.setAdapter(new LoopPagerAdapter(mAdapter));
            // With 5 real pages the wrapper reports 2000. Start is 5 * 200 = 1000, and 1000 % 5 =
            // 0, so the first real page shows with 1000 pages of room each way.
            mViewPager.setCurrentItem(mAdapter.getCount() * (LOOP_MULTIPLIER / 2), false);
        } else {
            mViewPager.setAdapter(mAdapter);
        }
    }

    /**
     * 每隔 intervalInMillis 毫秒翻到下一页。
     */
    public void setAutoScroll(int intervalInMillis) {
        mAutoScrollInterval = intervalInMillis;
        // Cancelling first keeps repeated calls from starting parallel chains.
        mHandler.removeCallbacks(mAutoScrollTask);
        if (intervalInMillis > 0) {
            mHandler.postDelayed(mAutoScrollTask, intervalInMillis);
        }
    }

    public void disableAutoScroll() {
        mAutoScrollInterval = 0;
        mHandler.removeCallbacks(mAutoScrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts, after a full interval, the chain that detaching removed.
        if (mAutoScrollInterval > 0) {
            mHandler.removeCallbacks(mAutoScrollTask);
            mHandler.postDelayed(mAutoScrollTask, mAutoScrollInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed while detached, so the handler does not keep paging an off-screen view.
        mHandler.removeCallbacks(mAutoScrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * 把真实页数放大 LOOP_MULTIPLIER 倍，第 i 页显示真实的第 i % n 页。
     */
    private static class LoopPagerAdapter extends PagerAdapter {
        private final PagerAdapter mInner;

        LoopPagerAdapter(PagerAdapter inner) {
            mInner = inner;
            // Forwards the inner adapter's changes so the pager re-reads the enlarged count.
            mInner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        private int realPosition(int position) {
            int count = mInner.getCount();
            // An empty inner adapter would otherwise cause a division by zero.
            return count == 0 ? 0 : position % count;
        }

        @Override
        public int getCount() {
            return mInner.getCount() * LOOP_MULTIPLIER;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mInner.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Inner positions are real indices, not looped ones, so any kept page is reported
            // unchanged rather than moved to a small index.
            return mInner.getItemPosition(object) == POSITION_NONE ? POSITION_NONE : POSITION_UNCHANGED;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mInner.instantiateItem(container, realPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mInner.destroyItem(container, realPosition(position), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mInner.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mInner.finishUpdate(container);
        }
    }
}
