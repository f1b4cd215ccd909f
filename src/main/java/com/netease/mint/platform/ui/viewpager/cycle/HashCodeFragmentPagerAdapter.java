/*
 * Adds each page's Fragment under a tag built from the container id, the adapter hashCode and the
 * position, and removes it when the page leaves. One FragmentTransaction collects the adds and
 * removes of an update pass, and finishUpdate commits it. setPrimaryItem keeps the menu and
 * user-visible hints on the current page only.
 */
package com.netease.mint.platform.ui.viewpager.cycle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 以 Fragment 为页面的适配器。页面的 tag 带上适配器自己的 hashCode，换了新适配器后不会拿到旧适配器留下的 Fragment；
 * 页面离开时 Fragment 被移除，循环翻页（页数接近 Integer.MAX_VALUE）时不会一直累积。
 */
public abstract class HashCodeFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    public HashCodeFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    private String makeTag(int viewId, int position) {
        // For example, container 100, hashCode 12345 and position 7 give
        // "android:switcher:100:12345:7". An adapter instance with another hashCode gets different
        // tags.
        return "android:switcher:" + viewId + ":" + hashCode() + ":" + position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        String tag = makeTag(container.getId(), position);
        // Reuses a fragment the FragmentManager already holds under this tag instead of building a
        // new one.
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, tag);
        }
        // Pages other than the current primary page stay hidden from the menu and visibility
        // hints.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // The fragment is removed rather than detached, so it and its state are dropped, and
        // coming back to the page calls getItem again.
        mCurTransaction.remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitNow runs the transaction before returning, so the next findFragmentByTag sees
            // these adds and removes. State loss is allowed, so a commit after onSaveInstanceState
            // does not throw.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
