/*
 * Supplies the tab titles and underline indicator that drive the home ViewPager. getCount reports
 * how many titles there are, and getTitleView builds one styled title per index; tapping a title
 * posts an event on the default EventBus and then switches the pager to that index. getIndicator
 * returns a short rounded line in a fixed colour. The adapter keeps the list and pager it was
 * constructed with, so titles are read from that same list object each time a view is built.
 */
package com.netease.mint.mvp.home.home.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.view.magicindicator.abs.CommonNavigatorAdapter;
import com.netease.mint.platform.view.magicindicator.abs.IPagerIndicator;
import com.netease.mint.platform.view.magicindicator.abs.IPagerTitleView;
import com.netease.mint.platform.view.magicindicator.indicators.LinePagerIndicator;
import com.netease.mint.platform.view.magicindicator.titles.SimplePagerTitleView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * magicindicator 页标题适配器
 */
public class HomeNavigatorAdapter extends CommonNavigatorAdapter {
    /**
     * Titles in tab order; position i in this list labels pager page i.
     */
    private List<String> mTitleList;

    /**
     * Pager whose current item is changed when a title is tapped.
     */
    private ViewPager mViewpagerHome;

    public HomeNavigatorAdapter(ViewPager viewpager, List<String> list) {
        this.mViewpagerHome = viewpager;
        this.mTitleList = list;
    }

    @Override
    public int getCount() {
        return mTitleList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView;

        // Only a list of exactly three titles gets 25 horizontal padding on each side; any other
        // count gets 15, so three tabs spread wider than, for example, four.
        if (mTitleList != null && mTitleList.size() > 0 && mTitleList.size() == 3) {
            simplePagerTitleView = new SimplePagerTitleView(context, 25, 0, 25, 0);
        } else {
            simplePagerTitleView = new SimplePagerTitleView(context, 15, 0, 15, 0);
        }
        simplePagerTitleView.setText(mTitleList.get(index));
        // Titles are 16 when unselected and grow to 18 when selected, switching colour at the same
        // time.
        simplePagerTitleView.setTextSize(16);
        simplePagerTitleView.setNormalTextSize(16);
        simplePagerTitleView.setSelectedTextSize(18);
        simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#4ACEF9"));
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before the page switch is requested, and the final index
                // captured here picks the page.
                EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.HQ_HOME_START_ENTRANCE_ANIMATION));
                mViewpagerHome.setCurrentItem(index);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Exact mode makes the line use the fixed 14 width set below instead of following the
        // title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(14f);
        indicator.setLineHeight(3f);
        indicator.setRoundRadius(2f);
        indicator.setColors(Color.parseColor("#51dbf2"));
        return indicator;
    }
}
