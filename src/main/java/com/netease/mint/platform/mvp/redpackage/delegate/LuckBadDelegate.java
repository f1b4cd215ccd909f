/*
 * Supplies one row kind for a list of RedPacketRankBean items: isForViewType claims items whose
 * getViewType() equals 18, and getItemViewLayoutId names mint_item_luck_bad as the layout for
 * those rows.
 */
package com.netease.mint.platform.mvp.redpackage.delegate;

import com.netease.mint.platform.R;
import com.netease.mint.platform.adapter.base.ItemViewDelegate;
import com.netease.mint.platform.adapter.base.ViewHolder;
import com.netease.mint.platform.data.bean.bussiness.RedPacketRankBean;

public class LuckBadDelegate implements ItemViewDelegate<RedPacketRankBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.mint_item_luck_bad;
    }

    @Override
    public boolean isForViewType(RedPacketRankBean item, int position) {
        // The match uses the item's value alone and ignores position, so an item of type 18 gets
        // this row wherever it sits.
        return item.getViewType() == 18;
    }

    @Override
    public void convert(ViewHolder holder, RedPacketRankBean redPacketRankBean, int position) {

    }
}
