/*
 * Holds a result message as socket data. It extends BaseSocketData and implements HQTimerData,
 * overriding getCst, getFst, getTime, isShowed and setShowed, so timer code can read it through
 * that interface just as it reads QorAData. The remaining fields are plain data: a welfare flag
 * and number, an advertisement link, a count, a currency amount and an activity id.
 */
package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.mvp.hqgame.HQTimerData;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

import java.io.Serializable;

public class HQResultData extends BaseSocketData implements HQTimerData, Serializable {

    private int cst;
    private int fst;
    private boolean isWelfareResult;
    private int welfareNo;
    private String advertisementUrl;
    /**
     * num, currency and time have no access modifier, so classes in this package can read and
     * write them directly without going through the setters.
     */
    long num;
    double currency;
    long time;
    private String activityId;
    /**
     * The only field this class changes through an HQTimerData override; it starts false on each
     * new instance.
     */
    private boolean isShowed;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    @Override
    public boolean isShowed() {
        return isShowed;
    }

    @Override
    public void setShowed(boolean showed) {
        isShowed = showed;
    }


    @Override
    public int getCst() {
        return cst;
    }

    public void setCst(int cst) {
        this.cst = cst;
    }

    @Override
    public int getFst() {
        return fst;
    }

    public void setFst(int fst) {
        this.fst = fst;
    }

    public double getCurrency() {
        return currency;
    }

    public void setCurrency(double currency) {
        this.currency = currency;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getWelfareNo() {
        return welfareNo;
    }

    public void setWelfareNo(int welfareNo) {
        this.welfareNo = welfareNo;
    }

    public String getAdvertisementUrl() {
        return advertisementUrl;
    }

    public void setAdvertisementUrl(String advertisementUrl) {
        this.advertisementUrl = advertisementUrl;
    }

    public boolean isWelfareResult() {
        return isWelfareResult;
    }

    public void setWelfareResult(boolean welfareResult) {
        isWelfareResult = welfareResult;
    }
}
