package com.netease.mint.platform.widget;

/**
 * Picks the offset rule in MintItemDecoration; only DEFAULT also draws a divider.
 */
public enum MintLayoutType {
    LINEAR,//纵向列表，底部分割线
    GRID,//网格列表
    GRID3,//三列网格列表
    STAGGER,//瀑布流列表
    DEFAULT,//默认列表，绘制水平分割线
    REALSTAGGER//真实的瀑布流形态
}
