/*
 * Value object describing a balance change after sending a gift. Each constructor sets only one
 * field, leaving the other at its default.
 */
package com.netease.nim.uikit.mint.biz;

/**
 * 送礼物后余额更新
 */
public class GiftBalanceUpdate {
    private int balance;
    // 是否只刷新balance
    private boolean isRefresh;

    public GiftBalanceUpdate(int balance) {
        this.balance = balance;
    }

    /**
     * With this constructor, balance stays 0. Readers should check isRefresh() before using
     * getBalance().
     */
    public GiftBalanceUpdate(boolean isRresh) {
        this.isRefresh = isRresh;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
