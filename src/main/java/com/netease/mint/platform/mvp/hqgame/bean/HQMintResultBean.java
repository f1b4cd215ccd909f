/*
 * Read-only quiz outcome. currency is a double, so a per-winner amount can carry fractions, and
 * rewardFrom is the text shown when nobody wins.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * 直播间答题结果：获奖人数、每人奖金、奖金提供者（无人获奖时展示）
 */
public class HQMintResultBean extends BaseBean {

    private int num;
    private double currency;
    private String rewardFrom;

    public int getNum() {
        return num;
    }

    public double getCurrency() {
        return currency;
    }

    public String getRewardFrom() {
        return rewardFrom;
    }
}
