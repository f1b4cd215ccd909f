/*
 * Gift panel result holding a currency amount plus lists of GiftBean, GroupListBean and
 * LimitGiftListBean entries, all read-only.
 */
package com.netease.mint.platform.data.bean.liveroombean;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.messagebean.send_gift.GiftBean;
import java.util.List;

public class GiftListBean extends BaseBean {

    /**
     * A long and the only field here that is not a list. It is read through getcCurrency.
     */
    private long cCurrency;
    private List<GiftBean> giftList;
    private List<GroupListBean> groupList;
    private List<LimitGiftListBean> limitList;

    public List<GiftBean> getGiftList() {
        return giftList;
    }

    public List<GroupListBean> getGroupList() {
        return groupList;
    }

    public List<LimitGiftListBean> getLimitList() {
        return limitList;
    }

    public long getcCurrency() {
        return cCurrency;
    }
}
