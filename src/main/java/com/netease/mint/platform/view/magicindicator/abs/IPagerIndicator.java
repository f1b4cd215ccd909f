/*
 * Receives the pager's scroll progress, plus the title rectangles from CommonNavigator, which
 * calls onPositionDataProvide after every layout of its titles.
 */
package com.netease.mint.platform.view.magicindicator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * CommonNavigator 里标题下方跟随翻页移动的指示器。
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * 每个标题在导航里的位置（与指示器同一坐标系），标题排好后调用。
     */
    void onPositionDataProvide(List<Rect> titleRects);
}
