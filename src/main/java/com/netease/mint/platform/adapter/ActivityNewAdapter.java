/*
 * Supplies ActivityItemFragment pages to a CyclePagerAdapter, one per ActivityNewBean, and keeps a
 * map of the fragments currently instantiated for callers of getActivityItemFragmentMap.
 * createFragment builds each page from the bean at its position and hands it the callback set at
 * that time. instantiateItem adds fragments to the map, and destroyItem removes them.
 */
package com.netease.mint.platform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.netease.mint.platform.control.component.ActivityCallback;
import com.netease.mint.platform.data.bean.liveroombean.ActivityNewBean;
import com.netease.mint.platform.mvp.baselivefragment.ActivityItemFragment;
import com.netease.mint.platform.ui.viewpager.cycle.CyclePagerAdapter;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityNewAdapter extends CyclePagerAdapter {


    private static final String TAG = "adapterdev";
    protected List<ActivityNewBean> activityList = null;
    ActivityCallback activityCallback;

    /**
     * Keyed by each fragment's hashCode as a string; it holds a fragment only between
     * instantiateItem and destroyItem.
     */
    Map<String, ActivityItemFragment> activityItemFragments = new HashMap<>();

    public ActivityNewAdapter(FragmentManager fm, List<ActivityNewBean> activityList) {
        super(fm);
        this.activityList = activityList;
    }

    public void setActivityCallback(ActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    public Map<String, ActivityItemFragment> getActivityItemFragmentMap() {
        return activityItemFragments;
    }

    @Override
    protected Fragment createFragment(int position) {

        ActivityItemFragment fragment = new ActivityItemFragment();

        ActivityNewBean item = activityList.get(position);
        Logger.i(TAG, "getItem: " + item);
        // The callback is passed into the fragment at creation, so a later setActivityCallback
        // does not reach pages that already exist.
        fragment.setActivityCallback(activityCallback);
        fragment.setActivityNewBean(item);
        return fragment;
    }

    @Override
    protected int getRealCount() {
        // A null list counts as zero real pages.
        return activityList != null ? activityList.size() : 0;
    }

    public List<ActivityNewBean> getList() {
        return activityList;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof ActivityItemFragment) {
            ActivityItemFragment fragment = (ActivityItemFragment) item;
            activityItemFragments.put(fragment.hashCode() + "", fragment);
        }

        return item;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof ActivityItemFragment) {
            ActivityItemFragment fragment = (ActivityItemFragment) object;
            activityItemFragments.remove(fragment.hashCode() + "");
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are never reported as moved or removed, so notifyDataSetChanged keeps existing
        // fragments and their beans even if the list has changed.
        return POSITION_UNCHANGED;
    }

}
