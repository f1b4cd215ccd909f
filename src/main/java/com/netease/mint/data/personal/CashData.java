/*
 * Carries withdrawal information under BaseBean: whether withdrawing is allowed, a notice text, an
 * account string, and two integer amounts named rmbAmount and minAmount.
 */
package com.netease.mint.data.personal;

import com.netease.mint.platform.data.bean.common.BaseBean;

import java.io.Serializable;

public class CashData extends BaseBean implements Serializable {

    private boolean canWithdraw;

    /**
     * The notice and the account string are null until they are set.
     */
    private String notice;

    private String alipayAccount;

    /**
     * Both amounts are ints, so they hold whole values only and default to 0 when unset.
     */
    private int rmbAmount;

    private int minAmount;

    public boolean isCanWithdraw() {
        return canWithdraw;
    }

    public void setCanWithdraw(boolean canWithdraw) {
        this.canWithdraw = canWithdraw;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public int getRmbAmount() {
        return rmbAmount;
    }

    public void setRmbAmount(int rmbAmount) {
        this.rmbAmount = rmbAmount;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }
}
