/*
 * Carries one question message: the question object, maxNo, three long values (time, endTime and
 * remain), and cst and fst. It implements HQTimerData for time, cst, fst and a shown flag. Nothing
 * here links remain to time or endTime, so each of them holds only what its own setter stored.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.mvp.hqgame.HQTimerData;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * @discription 主播出题
 */
public class HqQuestionData extends BaseSocketData implements HQTimerData {
    private long time;
    private int cst;
    private int fst;
    private int maxNo;
    private long endTime;
    private long remain;
    private HQMintQuestionBean hqMintQuestion;
    /**
     * Starts false and is changed only by setShowed, so an instance reads as unshown until
     * something marks it.
     */
    private boolean isShowed;

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setShowed(boolean showed) {
        isShowed=showed;
    }

    @Override
    public boolean isShowed() {
        return isShowed;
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

    public HQMintQuestionBean getHqMintQuestion() {
        return hqMintQuestion;
    }

    public void setHqMintQuestion(HQMintQuestionBean hqMintQuestion) {
        this.hqMintQuestion = hqMintQuestion;
    }

    public long getRemain() {
        return remain;
    }

    public void setRemain(long remain) {
        this.remain = remain;
    }

    public int getMaxNo() {
        return maxNo;
    }

    public void setMaxNo(int maxNo) {
        this.maxNo = maxNo;
    }
}
