/*
 * Page callbacks that MagicIndicator forwards unchanged to whichever navigator it currently hosts.
 */
package com.netease.mint.platform.view.magicindicator.abs;

/**
 * MagicIndicator 里真正绘制的导航（标题栏或小圆点），接收 ViewPager 转发来的翻页进度。
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
