/*
 * Read-only holder for one red-packet option's id and its bounds on count and total amount.
 * Nothing here checks the bounds, so validating input against them is left to callers.
 */
package com.netease.mint.platform.mvp.redpackage.bean;

import java.io.Serializable;

/**
 * 一种红包的配置：个数范围和总金额范围（含边界）
 */
public class RedPacketConfigBean implements Serializable {
    private int id;
    private int minNum;
    private int maxNum;
    private int minCurrency;
    private int maxCurrency;

    public int getId() {
        return id;
    }

    public int getMinNum() {
        return minNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getMinCurrency() {
        return minCurrency;
    }

    public int getMaxCurrency() {
        return maxCurrency;
    }
}
