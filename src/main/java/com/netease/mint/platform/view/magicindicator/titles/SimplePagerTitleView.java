/*
 * A centred single-line TextView whose colour, and text size when a positive size is set, are
 * switched by CommonNavigator through onSelected and onDeselected. setSelected also keeps
 * isSelected in step, so the colour setters know which colour is currently showing.
 */
package com.netease.mint.platform.view.magicindicator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.netease.mint.platform.view.magicindicator.abs.IPagerTitleView;

/**
 * 文字标题：选中和未选中时用不同的颜色和字号（字号单位 sp，为 0 时不改字号）。
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    /**
     * Both colours start at 0 and are applied unconditionally on each state change. Set them
     * before the title is added, since CommonNavigator styles titles during its rebuild.
     */
    private int mNormalColor;
    private int mSelectedColor;
    private int mNormalTextSize;
    private int mSelectedTextSize;

    /**
     * 四个参数是左、上、右、下的内边距（px）。
     */
    public SimplePagerTitleView(Context context, int left, int top, int right, int bottom) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setPadding(left, top, right, bottom);
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        if (!isSelected()) {
            setTextColor(normalColor);
        }
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
        if (isSelected()) {
            setTextColor(selectedColor);
        }
    }

    public void setNormalTextSize(int normalTextSize) {
        // Takes effect only at the next state change.
        mNormalTextSize = normalTextSize;
    }

    public void setSelectedTextSize(int selectedTextSize) {
        mSelectedTextSize = selectedTextSize;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setSelected(true);
        setTextColor(mSelectedColor);
        if (mSelectedTextSize > 0) {
            setTextSize(mSelectedTextSize);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setSelected(false);
        setTextColor(mNormalColor);
        if (mNormalTextSize > 0) {
            setTextSize(mNormalTextSize);
        }
    }
}
