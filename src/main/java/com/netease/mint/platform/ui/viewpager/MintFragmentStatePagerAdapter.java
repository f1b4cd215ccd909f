/*
 * Keeps only nearby pages as live fragments and stores the saved state of pages that leave, both
 * keyed by position in SparseArrays. instantiateItem reuses a live fragment or builds one through
 * getItem, seeding it with any saved state. destroyItem saves the fragment's state and removes it.
 * The adds and removes of one update pass share a transaction committed in finishUpdate, and
 * saveState/restoreState carry both maps across recreation.
 */
package com.netease.mint.platform.ui.viewpager;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 与 FragmentStatePagerAdapter 相同的用法（页面离开时保存状态、销毁 Fragment），但页面和状态按位置存在
 * SparseArray 里，而不是按位置下标的列表：页数为 Integer.MAX_VALUE、从中间开始的无限翻页不会因此占满内存。
 */
public abstract class MintFragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    /**
     * Fragment states of pages that were destroyed, keyed by position.
     */
    private SparseArray<Fragment.SavedState> mSavedState = new SparseArray<>();
    /**
     * Fragments currently added, keyed by position. An entry here lets instantiateItem return the
     * fragment directly.
     */
    private SparseArray<Fragment> mFragments = new SparseArray<>();
    private Fragment mCurrentPrimaryItem = null;

    public MintFragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragments.get(position);
        if (fragment != null) {
            return fragment;
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        fragment = getItem(position);
        Fragment.SavedState fss = mSavedState.get(position);
        // The saved state must be set before the fragment is added, which happens in the
        // transaction below.
        if (fss != null) {
            fragment.setInitialSavedState(fss);
        }
        // New pages start hidden, and setPrimaryItem turns the hints on for the current one.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        mFragments.put(position, fragment);
        mCurTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Only an added fragment has state to save. Otherwise any older saved state for this
        // position is dropped.
        if (fragment.isAdded()) {
            mSavedState.put(position, mFragmentManager.saveFragmentInstanceState(fragment));
        } else {
            mSavedState.remove(position);
        }
        mFragments.remove(position);
        mCurTransaction.remove(fragment);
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
            // Executes the collected adds and removes synchronously before returning. State loss
            // is allowed, so committing after the host has saved its state does not throw.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        // Keys carry the position after a one-letter prefix. Page 5 stores its state under "s5"
        // and its live fragment under "f5", and restoreState parses them back.
        if (mSavedState.size() > 0) {
            state = new Bundle();
            for (int i = 0; i < mSavedState.size(); i++) {
                state.putParcelable("s" + mSavedState.keyAt(i), mSavedState.valueAt(i));
            }
        }
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.valueAt(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                mFragmentManager.putFragment(state, "f" + mFragments.keyAt(i), f);
            }
        }
        // Null when there are neither saved states nor added fragments.
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        // The class loader lets the Fragment.SavedState parcelables be unmarshalled.
        bundle.setClassLoader(loader);
        mSavedState.clear();
        mFragments.clear();
        // Keys with any other prefix are skipped.
        for (String key : bundle.keySet()) {
            if (key.startsWith("s")) {
                int index = Integer.parseInt(key.substring(1));
                Fragment.SavedState fss = bundle.getParcelable(key);
                mSavedState.put(index, fss);
            } else if (key.startsWith("f")) {
                int index = Integer.parseInt(key.substring(1));
                Fragment f = mFragmentManager.getFragment(bundle, key);
                if (f != null) {
                    // Restored fragments start without menus, and setPrimaryItem later shows the
                    // current one.
                    f.setMenuVisibility(false);
                    mFragments.put(index, f);
                }
            }
        }
    }
}
