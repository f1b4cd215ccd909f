/*
 * Carries a balance as a long amount, cCurrency, and its text form, cCurrencyDesc, on top of
 * BaseBean, each with a plain getter and setter.
 */
package com.netease.mint.platform.data.bean.liveroombean;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class BalanceBean extends BaseBean {
    /**
     * Defaults to 0 until set.
     */
    private long cCurrency;
    private String cCurrencyDesc;

    public long getCCurrency() {
        return cCurrency;
    }

    public void setCCurrency(long cCurrency) {
        this.cCurrency = cCurrency;
    }

    public String getCCurrencyDesc() {
        return cCurrencyDesc;
    }

    public void setCCurrencyDesc(String cCurrencyDesc) {
        this.cCurrencyDesc = cCurrencyDesc;
    }
}
