/*
 * Abstract base for focus trend rows that use the item_focus_trend layout. bindViews keeps the
 * root and binds a new UserItemAdapter to it. setViews and handleData do nothing at this level,
 * and the two video adapter fields are declared but not assigned here.
 */
package com.netease.mint.mvp.home.home.view.adapter.item.focus;

import android.view.View;

import com.netease.mint.R;
import com.netease.mint.data.common.UserTrendBean;
import com.netease.mint.mvp.home.home.view.adapter.item.common.UserItemAdapter;
import com.netease.mint.mvp.home.home.view.adapter.item.common.VideoFunctionItemAdapter;
import com.netease.mint.mvp.home.home.view.adapter.item.common.VideoItemAdapter;
import com.netease.mint.platform.adapter.comom.BaseAdapterItem;

public abstract class TrendItemAdapter extends BaseAdapterItem<UserTrendBean> {

    UserItemAdapter userAdapter;
    VideoItemAdapter videoAdapter;
    VideoFunctionItemAdapter videoFunctionAdapter;
    View rootView;


    @Override
    public int getLayoutResId() {
        return R.layout.item_focus_trend;
    }

    @Override
    public void bindViews(View root) {
        rootView = root;
        userAdapter = new UserItemAdapter();
        userAdapter.bindViews(root);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final UserTrendBean userTrendBean, int position) {

    }

}
