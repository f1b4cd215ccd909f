/*
 * Holds an activity id, a total currency amount and a rule description as plain fields. The ints
 * default to 0 and the description to null until their setters run.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class HqSponsorBean extends BaseBean {
    private int activityId;
    private int allCurrency;//赞助额度
    private String desc;//规则说明

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getAllCurrency() {
        return allCurrency;
    }

    public void setAllCurrency(int allCurrency) {
        this.allCurrency = allCurrency;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
