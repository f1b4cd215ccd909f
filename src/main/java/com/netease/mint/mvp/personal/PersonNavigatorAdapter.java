/*
 * Supplies the tab titles and the underline indicator for a pager title bar tied to a ViewPager.
 * One title view is created per entry of mTitleList, and tapping a title moves the pager to that
 * page. The indicator is a single white line drawn under the tabs.
 */
package com.netease.mint.mvp.personal;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.netease.mint.platform.view.magicindicator.abs.CommonNavigatorAdapter;
import com.netease.mint.platform.view.magicindicator.abs.IPagerIndicator;
import com.netease.mint.platform.view.magicindicator.abs.IPagerTitleView;
import com.netease.mint.platform.view.magicindicator.indicators.LinePagerIndicator;
import com.netease.mint.platform.view.magicindicator.titles.SimplePagerTitleView;

import java.util.List;

public class PersonNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * The pager that changes page when a title is tapped. It is not used for the count or the
     * titles.
     */
    private   ViewPager mViewpagerHome;
    private List<String> mTitleList;

    public PersonNavigatorAdapter(ViewPager mViewpagerHome, List<String> mTitleList) {
        this.mViewpagerHome = mViewpagerHome;
        this.mTitleList = mTitleList;
    }

    @Override
    public int getCount() {
        // The tab count is the title list size, so the list must be non-null when this is called.
        return mTitleList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = null;
        // Positions 0 to 3 each get their own constructor values. Positions 1 and 2 mirror each
        // other, with 63 and 31 swapped between the second and fourth numeric arguments, while 0
        // and 3 pass all zeros.
        switch (index){
            case 0:
                simplePagerTitleView = new SimplePagerTitleView(context,0,0,0,0);
                break;
            case 1:
                simplePagerTitleView = new SimplePagerTitleView(context,63,0,31,0);
                break;
            case 2:
                simplePagerTitleView = new SimplePagerTitleView(context,31,0,63,0);
                break;
            case 3:
                simplePagerTitleView = new SimplePagerTitleView(context,0,0,0,0);
                break;
        }
        // Titles are set only when the list has entries. The index comes from getCount, so it lies
        // within the list.
        if (mTitleList != null && mTitleList.size()>0){
            simplePagerTitleView.setText(mTitleList.get(index));
        }
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        // Every title uses grey #444444 when not selected and #51dbf2 when selected, at 16 in DIP
        // units.
        simplePagerTitleView.setNormalColor(Color.parseColor("#444444"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#51dbf2"));

        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is final, so each listener keeps its own tab position.
                mViewpagerHome.setCurrentItem(index);
            }
        });

        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(18.0f);
        indicator.setLineHeight(2.0f);
        indicator.setRoundRadius(2.0f);
        indicator.setColors(Color.parseColor("#ffffff"));
        return indicator;
    }
}
