/*
 * Serializable data holder that pairs coupon prepay details with the numeric activity ID they
 * belong to, with plain getters and setters over its two fields.
 */
package com.netease.mint.platform.hqgame.bean.pay;

import com.netease.mint.platform.data.bean.common.BaseBean;

import java.io.Serializable;

public class AlipayCouponPrepayInfoBean extends BaseBean implements Serializable {

    /**
     * 卡券领取信息
     */
    AlipayCouponPrepayInfo alipayCouponPrepayInfo;

    /**
     * 活动ID
     */
    long activityId;

    public AlipayCouponPrepayInfo getAlipayCouponPrepayInfo() {
        return alipayCouponPrepayInfo;
    }

    public void setAlipayCouponPrepayInfo(AlipayCouponPrepayInfo alipayCouponPrepayInfo) {
        this.alipayCouponPrepayInfo = alipayCouponPrepayInfo;
    }

    /**
     * Returns 0 until setActivityId is called, because a long field defaults to zero.
     */
    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }
}
