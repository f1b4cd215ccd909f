/*
 * Serves a fixed list of ready-made views as pages. Each page is added to the pager when asked for
 * and removed when the pager discards it; a null list counts as zero pages.
 */
package com.netease.mint.platform.mvp.rankinfo;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以现成View为页的ViewPager适配器
 */
public class ViewPagerAdapter<T extends View> extends PagerAdapter {
    private final List<T> pages;

    public ViewPagerAdapter(List<T> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing by identity works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T page = pages.get(position);
        // A view can have only one parent, so a page still attached elsewhere is detached first;
        // otherwise addView would throw.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
