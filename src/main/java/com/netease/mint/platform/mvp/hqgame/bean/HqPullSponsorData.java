/*
 * Carries the start of a call for sponsors: a long time and endTime, the ints cst and fst, a total
 * currency amount and a sponsor description. Nothing is computed from these values; for example,
 * endTime is stored apart from time and no duration is derived.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * @discription 召集开始
 */
public class HqPullSponsorData extends BaseSocketData {
    private long time;
    private long endTime;
    private int cst;
    private int fst;
    private int allCurrency;//赞助额度
    /**
     * sponsorDesc is null until set, while the numeric fields default to 0.
     */
    private String sponsorDesc;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCst() {
        return cst;
    }

    public void setCst(int cst) {
        this.cst = cst;
    }

    public int getFst() {
        return fst;
    }

    public void setFst(int fst) {
        this.fst = fst;
    }

    public int getAllCurrency() {
        return allCurrency;
    }

    public void setAllCurrency(int allCurrency) {
        this.allCurrency = allCurrency;
    }

    public String getSponsorDesc() {
        return sponsorDesc;
    }

    public void setSponsorDesc(String sponsorDesc) {
        this.sponsorDesc = sponsorDesc;
    }
}
