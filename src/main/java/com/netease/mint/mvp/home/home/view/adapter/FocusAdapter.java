/*
 * Maps a mixed list of trend beans, liked-room HomeData and TypeBean headers to four view types,
 * then builds the matching row item for each type. The base PrRcvAdapter asks getItemViewType for
 * each position and createItem for each type it gets back, so the two methods must agree on the
 * numbers 1 to 4.
 */
package com.netease.mint.mvp.home.home.view.adapter;

import android.support.annotation.Nullable;

import com.netease.mint.data.common.UserTrendBean;
import com.netease.mint.data.home.TypeBean;
import com.netease.mint.mvp.home.home.view.adapter.item.common.FocusTypeItemAdapter;
import com.netease.mint.mvp.home.home.view.adapter.item.focus.FocusLikeAdapterItem;
import com.netease.mint.mvp.home.home.view.adapter.item.focus.TrendReplayItemAdapter;
import com.netease.mint.mvp.home.home.view.adapter.item.focus.TrendVideoItemAdapter;
import com.netease.mint.platform.adapter.comom.AdapterItem;
import com.netease.mint.platform.adapter.comom.PrRcvAdapter;
import com.netease.mint.platform.data.bean.common.HomeData;

import java.util.List;

public class FocusAdapter extends PrRcvAdapter {

    public FocusAdapter(@Nullable List data) {
        super(data);
    }

    // 1: trend video, 2: trend replay, 3: liked room, 4: type header
    @Override
    public int getItemViewType(int position) {
        // A null list or an index past its end falls back to the base type instead of reading out
        // of range; for example, position 5 in a list of 5 goes to super.
        List data = getData();
        int returnType;
        if (data != null && data.size() > position) {
            Object o = data.get(position);
            if (o instanceof UserTrendBean) {
                UserTrendBean bean = (UserTrendBean) o;
                if (bean.getType() == UserTrendBean.SHORT_VIDEO) {
                    returnType = 1;
                } else if (bean.getType() == UserTrendBean.REPLAY) {
                    returnType = 2;
                } else {
                    // Trend beans whose type is neither SHORT_VIDEO nor REPLAY also get the base
                    // type, so only those two kinds use the trend layouts.
                    returnType = super.getItemViewType(position);
                }
            } else if (o instanceof HomeData) {
                returnType = 3;
            } else if (o instanceof TypeBean) {
                returnType = 4;
            } else {
                returnType = super.getItemViewType(position);
            }
        } else {
            returnType = super.getItemViewType(position);
        }
        return returnType;
    }

    @Override
    public AdapterItem createItem(int type) {
        switch (type) {
            case 1:
                TrendVideoItemAdapter videoTextItemAdapter = new TrendVideoItemAdapter();
                // Video and replay items are handed this adapter through
                // setBaseBeanCommonRcvAdapter; the liked-room and header items are created without
                // it.
                videoTextItemAdapter.setBaseBeanCommonRcvAdapter(this);
                return videoTextItemAdapter;

            case 2:
                TrendReplayItemAdapter replayTextItemAdapter = new TrendReplayItemAdapter();
                replayTextItemAdapter.setBaseBeanCommonRcvAdapter(this);
                return replayTextItemAdapter;
            case 3:
                return  new FocusLikeAdapterItem();
            case 4:
                return  new FocusTypeItemAdapter();
        }

        // Any type outside 1 to 4, including whatever the base class returns, yields no item.
        return null;
    }
}
