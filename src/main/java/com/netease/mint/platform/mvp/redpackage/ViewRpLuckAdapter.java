/*
 * Adapter for the luck list that registers three item delegates, two with no arguments and a user
 * delegate that gets the context and callback, so rows can forward taps the way the dialog does.
 */
package com.netease.mint.platform.mvp.redpackage;

import android.content.Context;

import com.netease.mint.platform.adapter.MultiItemTypeAdapter;
import com.netease.mint.platform.data.bean.bussiness.RedPacketRankBean;
import com.netease.mint.platform.mvp.redpackage.delegate.LuckBadDelegate;
import com.netease.mint.platform.mvp.redpackage.delegate.LuckTopDelegate;
import com.netease.mint.platform.mvp.redpackage.delegate.LuckUserDelegate;
import com.netease.mint.tools.base.BaseCallBack;

import java.util.List;

public class ViewRpLuckAdapter extends MultiItemTypeAdapter<RedPacketRankBean> {

    public ViewRpLuckAdapter(Context context, List<RedPacketRankBean> datas, BaseCallBack baseCallBack) {
        super(context, datas);

        addItemViewDelegate(new LuckTopDelegate());
        addItemViewDelegate(new LuckBadDelegate());
        addItemViewDelegate(new LuckUserDelegate(context, baseCallBack));
    }


}
