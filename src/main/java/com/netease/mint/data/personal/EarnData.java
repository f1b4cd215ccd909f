/*
 * Carries earnings and account-status fields under BaseBean: two int amounts, an int audit status
 * and three boolean flags. The fields can be set one at a time, or five of the six can be set
 * together through setData.
 */
package com.netease.mint.data.personal;

import com.netease.mint.platform.data.bean.common.BaseBean;

import java.io.Serializable;

public class EarnData extends BaseBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible
     * changes to the class. Changing the value makes them fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7467882724447417708L;
    private int coinAmount;
    private int rmbAmount;
    private boolean joinedFamily;
    private int certificateAuditStatus;
    private boolean bindAlipay;
    private boolean identityAuth;

    public int getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(int coinAmount) {
        this.coinAmount = coinAmount;
    }

    public boolean isJoinedFamily() {
        return joinedFamily;
    }

    public void setJoinedFamily(boolean joinedFamily) {
        this.joinedFamily = joinedFamily;
    }

    public int getRmbAmount() {
        return rmbAmount;
    }

    public void setRmbAmount(int rmbAmount) {
        this.rmbAmount = rmbAmount;
    }

    public int getCertificateAuditStatus() {
        return certificateAuditStatus;
    }

    public void setCertificateAuditStatus(int certificateAuditStatus) {
        this.certificateAuditStatus = certificateAuditStatus;
    }

    public boolean isBindAlipay() {
        return bindAlipay;
    }

    public void setBindAlipay(boolean bindAlipay) {
        this.bindAlipay = bindAlipay;
    }

    public boolean isIdentityAuth() {
        return identityAuth;
    }

    public void setIdentityAuth(boolean identityAuth) {
        this.identityAuth = identityAuth;
    }

    /**
     * Sets five fields in one call. identityAuth is not among them and keeps its current value, so
     * it has to be set separately with setIdentityAuth. Note the parameter order: joinedFamily
     * comes before rmbAmount.
     */
    public void setData(int coinAmount, boolean joinedFamily, int rmbAmount, int certificateAuditStatus, boolean bindAlipay) {
        this.coinAmount = coinAmount;
        this.joinedFamily = joinedFamily;
        this.rmbAmount = rmbAmount;
        this.certificateAuditStatus = certificateAuditStatus;
        this.bindAlipay = bindAlipay;
    }

}
