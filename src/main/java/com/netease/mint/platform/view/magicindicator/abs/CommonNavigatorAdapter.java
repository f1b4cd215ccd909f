/*
 * Feeds CommonNavigator's rebuilds: one title per index below getCount, plus one indicator.
 */
package com.netease.mint.platform.view.magicindicator.abs;

import android.content.Context;

/**
 * 为 CommonNavigator 提供标题和指示器。
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
