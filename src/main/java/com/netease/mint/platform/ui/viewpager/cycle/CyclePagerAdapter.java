/*
 * Makes a fragment pager appear endless: it reports a huge page count and maps each page back onto
 * the real items by modulo, with subclasses supplying the real count and fragments.
 */
package com.netease.mint.platform.ui.viewpager.cycle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public abstract class CyclePagerAdapter extends HashCodeFragmentPagerAdapter{
    public CyclePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        int listSizeCount = getRealCount();
        // Below minCycleNum items the position passes through unchanged; otherwise, with 3 items,
        // position 7 builds item 1.
        return listSizeCount < minCycleNum ? createFragment(position) : createFragment(position % getRealCount());
    }

    int maxCount = Integer.MAX_VALUE;

    @Override
    public int getCount() {
        int listSizeCount = getRealCount();
        if (listSizeCount >= minCycleNum) {
            // Rounds down to the largest multiple of the real count within Integer.MAX_VALUE; 3
            // items give 3 * 715827882 = 2147483646 pages.
            listSizeCount *= (maxCount / listSizeCount);
        }
        return listSizeCount;
    }

    private int minCycleNum = 2;

    protected abstract int getRealCount();

    protected abstract Fragment createFragment(int position);

}
