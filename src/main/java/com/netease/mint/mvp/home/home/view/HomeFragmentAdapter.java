/*
 * Hands a ViewPager its home tab pages from a list held by reference, so page i is element i of
 * that list.
 */
package com.netease.mint.mvp.home.home.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页各Tab的ViewPager适配器
 */
public class HomeFragmentAdapter extends FragmentPagerAdapter {

    private List<HomeBaseFragment> mFragmentList;

    public HomeFragmentAdapter(FragmentManager fm, List<HomeBaseFragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager never calls getItem on it.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
