/*
 * Shows HomeData rows as InteractionAdapterItem cards: getItemViewType tags each HomeData as type
 * 3, and createItem builds an item only for that type.
 */
package com.netease.mint.mvp.home.home.view.adapter;

import android.support.annotation.Nullable;

import com.netease.mint.mvp.home.home.view.adapter.item.interaction.InteractionAdapterItem;
import com.netease.mint.platform.adapter.comom.AdapterItem;
import com.netease.mint.platform.adapter.comom.PrRcvAdapter;
import com.netease.mint.platform.data.bean.common.HomeData;

import java.util.List;

public class InteractionAdapter extends PrRcvAdapter {

    public InteractionAdapter(@Nullable List data) {
        super(data);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the list directly, so the list must be non-null and position within its size.
        Object o = getData().get(position);
        if (o instanceof HomeData) {
            return 3;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public AdapterItem createItem(int type) {

        // Types other than 3, as the base class returns for non-HomeData rows, leave item null.
        AdapterItem item = null;

        switch (type) {
            case 3:
                item = new InteractionAdapterItem();
                break;
        }

        return item;
    }
}
