/*
 * Shows a looping image carousel on a ViewPager, with a row of dots below it. setImages copies the
 * item list, and start builds one page view per position through the image loader. With more than
 * one image, start adds a copy of the last image before the first and a copy of the first after
 * the last, so pages run 0..mCount+1 and the real ones are 1..mCount. A main-thread Handler posts
 * mAutoTask every mDelayTime ms to advance the page, and touches pause and resume it. The page
 * change listener snaps from the copies back to the real pages and updates the dots.
 */
package com.netease.mint.platform.view.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.mint.platform.view.banner.listener.OnBannerListener;
import com.netease.mint.platform.view.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：setImages 设置图片、start 生成页面。多于一张时首尾各多放一页实现循环，每隔 delayTime 毫秒自动翻到下一张，
 * 手指按住时暂停；底部居中的小圆点指示当前图片。
 */
public class Banner extends FrameLayout {
    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the items given to setImages; changes here show up only after start rebuilds the
     * pages.
     */
    private final List<Object> mImageUrls = new ArrayList<>();
    /**
     * One prebuilt view per pager page, copies included; the adapter serves these instead of
     * creating views.
     */
    private final List<View> mImageViews = new ArrayList<>();
    private final List<View> mIndicatorViews = new ArrayList<>();
    private ImageLoaderInterface mImageLoader;
    private OnBannerListener mListener;
    private int mDelayTime = 2000;
    /**
     * The number of real images, set by start. A value of 0 or 1 turns off looping, dots and auto
     * play.
     */
    private int mCount = 0;
    /**
     * A pager page index, not an image index. start sets it to 1 for loops and 0 otherwise, and
     * onPageSelected keeps it in sync.
     */
    private int mCurrentItem = 1;
    /**
     * Whether auto play is wanted. Detaching stops the posts without clearing this flag, so
     * reattaching can resume.
     */
    private boolean mAutoPlay = false;

    private final Runnable mAutoTask = new Runnable() {
        @Override
        public void run() {
            if (mCount > 1 && mAutoPlay) {
                // Steps through pages 1..mCount+1 and wraps to 1. With mCount 3 that goes 1, 2, 3,
                // 4, then 4 % 4 + 1 = 1; page 0 also maps to 1.
                mCurrentItem = mCurrentItem % (mCount + 1) + 1;
                if (mCurrentItem == 1) {
                    // Reaching 1 this way is a jump between identical images, so it happens
                    // without animation. The task then runs again at once and moves on to page 2
                    // instead of pausing on the same picture.
                    mViewPager.setCurrentItem(mCurrentItem, false);
                    mHandler.post(mAutoTask);
                } else {
                    mViewPager.setCurrentItem(mCurrentItem);
                    // Each ordinary step reposts itself; the loop ends when mAutoPlay is cleared
                    // or the callbacks are removed.
                    mHandler.postDelayed(mAutoTask, mDelayTime);
                }
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(mIndicatorLayout, indicatorParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
                // Dots are indexed by real image, so the page is mapped first; on a copy page, the
                // dot of the image it copies lights up.
                updateIndicator(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // With no copy pages there is nothing to snap.
                if (mCount <= 1) {
                    return;
                }
                // Jumps from the extra end pages back to the real ones without animation.
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // This snaps on idle and when a drag starts, so the user never rests on or
                    // drags from a copy. With mCount 3, page 0 becomes 3 and page 4 becomes 1.
                    int current = mViewPager.getCurrentItem();
                    if (current == 0) {
                        mViewPager.setCurrentItem(mCount, false);
                    } else if (current == mCount + 1) {
                        mViewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    private int dp(float value) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /**
     * A null list just leaves the list empty.
     */
    public Banner setImages(List<?> imageUrls) {
        mImageUrls.clear();
        if (imageUrls != null) {
            mImageUrls.addAll(imageUrls);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 按当前图片列表重建页面并从第一张开始自动播放。
     */
    @SuppressWarnings("unchecked")
    public Banner start() {
        // The old task is stopped first so it can't move the pager while the adapter is being
        // replaced.
        stopAutoPlay();
        mCount = mImageUrls.size();
        mImageViews.clear();
        // Without a loader or images no pages are made, which leaves an empty pager and no dots.
        if (mImageLoader != null && mCount > 0) {
            int pages = mCount > 1 ? mCount + 2 : 1;
            for (int i = 0; i < pages; i++) {
                // Maps each page to its image; with mCount 3, pages 0..4 map to 2, 0, 1, 2, 0.
                final int real = mCount > 1 ? toRealPosition(i) : 0;
                View view = mImageLoader.createImageView(getContext());
                // The loader is used as a raw type here, so the view it created is passed back
                // without type checks.
                mImageLoader.displayImage(getContext(), mImageUrls.get(real), view);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // Reports the image index, so a click on a copy page gives the same
                            // index as its original.
                            mListener.OnBannerClick(real);
                        }
                    }
                });
                mImageViews.add(view);
            }
        }
        createIndicators();
        mViewPager.setAdapter(new BannerPagerAdapter());
        mCurrentItem = mCount > 1 ? 1 : 0;
        mViewPager.setCurrentItem(mCurrentItem, false);
        updateIndicator(0);
        // Always schedules the task; for zero or one image, the task runs once and stops without
        // reposting.
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        mAutoPlay = true;
        // Removing first ensures only one task is pending, however often this is called.
        mHandler.removeCallbacks(mAutoTask);
        mHandler.postDelayed(mAutoTask, mDelayTime);
    }

    public void stopAutoPlay() {
        mAutoPlay = false;
        mHandler.removeCallbacks(mAutoTask);
    }

    private int toRealPosition(int position) {
        if (mCount <= 1) {
            return 0;
        }
        // Java's % keeps the sign of the dividend, so page 0 gives -1, which is corrected to
        // mCount - 1.
        int real = (position - 1) % mCount;
        return real < 0 ? real + mCount : real;
    }

    private void createIndicators() {
        mIndicatorLayout.removeAllViews();
        mIndicatorViews.clear();
        // A single image or none shows no dots.
        if (mCount <= 1) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < mCount; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            mIndicatorLayout.addView(dot, params);
            mIndicatorViews.add(dot);
        }
    }

    private void updateIndicator(int realPosition) {
        for (int i = 0; i < mIndicatorViews.size(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            // The current dot is opaque white and the others are half-transparent white; each call
            // sets a new drawable on every dot.
            drawable.setColor(i == realPosition ? 0xffffffff : 0x80ffffff);
            mIndicatorViews.get(i).setBackground(drawable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto play pauses while a finger is down and resumes after it lifts.
        if (mAutoPlay) {
            // Only pending posts are affected; while auto play is off, touches change nothing
            // here.
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mAutoTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                mHandler.removeCallbacks(mAutoTask);
                // Lifting the finger restarts the full delay, so the next automatic step comes
                // mDelayTime after the touch ends.
                mHandler.postDelayed(mAutoTask, mDelayTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlay) {
            mHandler.removeCallbacks(mAutoTask);
            mHandler.postDelayed(mAutoTask, mDelayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posts while detached, so the Handler doesn't keep moving a view that is off
        // screen.
        mHandler.removeCallbacks(mAutoTask);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mImageViews.get(position);
            // A View may have only one parent, so a page view still attached elsewhere is detached
            // before being added.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
