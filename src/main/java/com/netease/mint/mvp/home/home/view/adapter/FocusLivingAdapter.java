/*
 * Single-layout adapter: every position keeps the base view type, and createItem returns a new
 * FocusLivingAdapterItem whatever type is passed.
 */
package com.netease.mint.mvp.home.home.view.adapter;

import android.support.annotation.Nullable;

import com.netease.mint.mvp.home.home.view.adapter.item.focus.FocusLivingAdapterItem;
import com.netease.mint.platform.adapter.comom.AdapterItem;
import com.netease.mint.platform.adapter.comom.PrRcvAdapter;

import java.util.List;

public class FocusLivingAdapter extends PrRcvAdapter {

    public FocusLivingAdapter(@Nullable List data) {
        super(data);
    }

    /**
     * Overrides without changing anything; the type comes straight from PrRcvAdapter.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public AdapterItem createItem(int type) {
        return new FocusLivingAdapterItem();
    }
}
