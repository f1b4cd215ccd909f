/*
 * Holds two integer amounts, smallcurrency and bigcurrency, and a description. No check keeps
 * smallcurrency at or below bigcurrency, so the two values can arrive in either order.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class HqRewardLimitBean extends BaseBean {
    private int smallcurrency;
    private int bigcurrency;
    private String desc;

    public int getSmallcurrency() {
        return smallcurrency;
    }

    public void setSmallcurrency(int smallcurrency) {
        this.smallcurrency = smallcurrency;
    }

    public int getBigcurrency() {
        return bigcurrency;
    }

    public void setBigcurrency(int bigcurrency) {
        this.bigcurrency = bigcurrency;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
