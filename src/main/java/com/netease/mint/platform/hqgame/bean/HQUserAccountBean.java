/*
 * Read-only account summary parsed from the server. Bonus amounts are held as doubles.
 */
package com.netease.mint.platform.hqgame.bean;

import java.io.Serializable;

/**
 * 大赢家用户账户：复活卡数、邀请码、累计奖金和可提现奖金
 */
public class HQUserAccountBean implements Serializable {

    private int cardNum;
    //邀请码
    private String coupon;
    private double currencyTotal;
    private double currencyRemain;

    public int getCardNum() {
        return cardNum;
    }

    /**
     * cardNum is the only field with a setter, so it alone can change after parsing.
     */
    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public String getCoupon() {
        return coupon;
    }

    public double getCurrencyTotal() {
        return currencyTotal;
    }

    public double getCurrencyRemain() {
        return currencyRemain;
    }
}
