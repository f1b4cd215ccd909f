/*
 * Keeps the given Context, and its showLoading and hideLoading methods have empty bodies.
 */
package com.netease.mint.component.ui.view;

import android.content.Context;

import com.netease.mint.component.ui.view.base.ILoading;

public class MintLoadingView implements ILoading {
    private Context mContext;

    public MintLoadingView(Context context) {
        mContext = context;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
