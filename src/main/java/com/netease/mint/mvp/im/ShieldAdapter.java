/*
 * Recycler adapter for the blocked-user list. Every view type gets a ShieldAdapterItem that holds
 * a back-reference to this adapter, so a row can remove its own user after a successful unblock.
 */
package com.netease.mint.mvp.im;

import com.netease.mint.platform.adapter.comom.AdapterItem;
import com.netease.mint.platform.adapter.comom.PrRcvAdapter;
import com.netease.mint.platform.data.bean.common.User;

/**
 * 黑名单的adapter
 */

public class ShieldAdapter extends PrRcvAdapter<User> {

    @Override
    public AdapterItem createItem(int viewType) {
        ShieldAdapterItem shieldAdapterItem = new ShieldAdapterItem();
        shieldAdapterItem.setBaseBeanCommonRcvAdapter(this);
        return shieldAdapterItem;
    }
}
