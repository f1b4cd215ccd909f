/*
 * Supplies a ViewPager with pages taken by index from a list of BaseFragment that is kept by
 * reference, not copied.
 */
package com.netease.mint.mvp.personal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.netease.mint.platform.fragment.BaseFragment;

import java.util.List;

/**
 * 个人空间 短视频/回放 两个Tab的适配器
 */
public class PersonFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragmentList;

    public PersonFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Reports zero pages for a null list, so the pager then requests no page from getItem.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
