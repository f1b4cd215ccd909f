package com.meicam.wangyi.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The music cut bar: a horizontal list of items, each one screen wide for one timeline length of
 * music. Scrolling it picks where the music starts: when the scrolling stops, the listener gets the
 * first visible item and the offset (px) into it. It cannot be scrolled past the music's end: the
 * last item is only yushu px wide. The played part is marked by a blinking of the first visible
 * item while the video plays (startAnimations / pauseAnimation / resumeAnimation).
 */
public class CutMusicRecycleView extends RecyclerView {
    private CustomLinearLayoutManager mLinearLayoutManager;
    private CutMusicRecycleViewAdapter mAdapter;
    private ScrollChangedListener mScrollChangedListener;
    private int mTotalSSS;
    private int mYushu;
    private long mTotalMusic;
    private boolean mFromDraftNeedScroll;
    private int mFromDraftYuShu;
    private boolean mAnimaPause;
    private boolean mAnimating;

    public interface ScrollChangedListener {
        void refreshAdapter(int firstVisiblePosition);

        void scrollChange(int totalSSS, int firstVisiblePosition);
    }

    public CutMusicRecycleView(Context context) {
        super(context);
    }

    public CutMusicRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLinearLayoutManager(CustomLinearLayoutManager layoutManager) {
        mLinearLayoutManager = layoutManager;
    }

    public void setmAdapter(CutMusicRecycleViewAdapter adapter) {
        mAdapter = adapter;
    }

    public void setmScrollChangedListener(ScrollChangedListener listener) {
        mScrollChangedListener = listener;
    }

    /** Scrolled distance in px from the start of item 0. */
    public void setTotalSSS(int totalSSS) {
        mTotalSSS = totalSSS;
    }

    /** Width in px of the music past the last whole item. */
    public void setYushu(int yushu) {
        mYushu = yushu;
    }

    /** Timeline length (µs) one item stands for. */
    public void setTotalMusic(long totalMusic) {
        mTotalMusic = totalMusic;
    }

    /** After the next scrollToPosition, moves on by the given px (restoring a draft's cut). */
    public void setFromDraftNeedScroll(boolean needScroll) {
        mFromDraftNeedScroll = needScroll;
    }

    public void setFromDraftYuShu(int yuShu) {
        mFromDraftYuShu = yuShu;
    }

    private int itemWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    private int maxScroll() {
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        if (count <= 1) {
            return 0;
        }
        return Math.max(0, (count - 2) * itemWidth() + mYushu);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        if (mFromDraftNeedScroll) {
            mFromDraftNeedScroll = false;
            final int extra = mFromDraftYuShu;
            post(new Runnable() {
                @Override
                public void run() {
                    scrollBy(extra, 0);
                }
            });
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        mTotalSSS += dx;
        int max = maxScroll();
        if (mTotalSSS > max) {
            int back = mTotalSSS - max;
            mTotalSSS = max;
            stopScroll();
            mTotalSSS = max + back;
            scrollBy(-back, 0);
            mTotalSSS = max;
            return;
        }
        if (mTotalSSS < 0) {
            mTotalSSS = 0;
        }
        if (mScrollChangedListener != null) {
            mScrollChangedListener.refreshAdapter(mTotalSSS / itemWidth());
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mScrollChangedListener != null) {
            int first = mTotalSSS / itemWidth();
            mScrollChangedListener.scrollChange(mTotalSSS - first * itemWidth(), first);
        }
    }

    private View firstVisibleItem() {
        if (mLinearLayoutManager == null) {
            return null;
        }
        return mLinearLayoutManager.findViewByPosition(mLinearLayoutManager.findFirstVisibleItemPosition());
    }

    public void startAnimations() {
        View view = firstVisibleItem();
        mAnimating = true;
        if (view != null) {
            AlphaAnimation blink = new AlphaAnimation(1.0f, 0.6f);
            blink.setDuration(600);
            blink.setRepeatMode(Animation.REVERSE);
            blink.setRepeatCount(Animation.INFINITE);
            view.startAnimation(blink);
        }
    }

    public void pauseAnimation() {
        mAnimating = false;
        clearAnimation_all();
    }

    public void resumeAnimation() {
        if (!mAnimating && !mAnimaPause) {
            startAnimations();
        }
    }

    public void clearAnimation_all() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }

    public boolean isAnimaPause() {
        return mAnimaPause;
    }

    public void setAnimaPause(boolean pause) {
        mAnimaPause = pause;
    }
}
