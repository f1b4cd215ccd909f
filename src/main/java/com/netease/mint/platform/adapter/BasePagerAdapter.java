/*
 * Pages a list of items by building one view per item with getCustomView when setDatas is called.
 * views stays parallel to datas, and each page is its prebuilt view, added to and removed from the
 * container as the pager asks.
 */
package com.netease.mint.platform.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {

    List<T> datas = new ArrayList<>();
    ArrayList<View> views = new ArrayList<>();

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Views dropped by setDatas are no longer in views, so the pager rebuilds those pages.
        int i = views.indexOf(object);
        return i >= 0 ? i : POSITION_NONE;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        views.clear();
        View view;
        // Every view is rebuilt on each call, so getItemPosition finds none of the old views and
        // the pager recreates all pages.
        for (int i=0;i<datas.size();i++) {
            view = getCustomView(datas.get(i));
            views.add(view);
        }
        notifyDataSetChanged();
    }

    public abstract View getCustomView(T t);
}
