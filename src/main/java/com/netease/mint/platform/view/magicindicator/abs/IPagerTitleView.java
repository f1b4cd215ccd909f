/*
 * CommonNavigator calls one of these per title on each selection.
 */
package com.netease.mint.platform.view.magicindicator.abs;

/**
 * CommonNavigator 的一个标题。
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
