/*
 * Base grid item that inflates one shared layout and caches its root, icon and name views in
 * bindViews, for subclasses to fill with data of type T.
 */
package com.netease.mint.mvp.home.personal.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.platform.adapter.comom.BaseAdapterItem;

/**
 * 个人中心宫格item基类：图标 + 名称
 */
public abstract class PersonBaseItemAdapter<T> extends BaseAdapterItem<T> {
    protected View rootView;
    protected ImageView mIvIcon;
    protected TextView mTvName;

    @Override
    public int getLayoutResId() {
        return R.layout.item_person_center;
    }

    @Override
    public void bindViews(View view) {
        rootView = view;
        // A missing id yields null here rather than an error.
        mIvIcon = (ImageView) view.findViewById(R.id.iv_person_item_icon);
        mTvName = (TextView) view.findViewById(R.id.tv_person_item_name);
    }
}
