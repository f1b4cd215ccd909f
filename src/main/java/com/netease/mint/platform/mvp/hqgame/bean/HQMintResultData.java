/*
 * Holds one result message: a question id, the question and its result objects, maxNo, an ahead
 * flag and a delayTime. Through HQTimerData it exposes time, cst, fst and a shown flag. The shown
 * flag starts false.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.mvp.hqgame.HQTimerData;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class HQMintResultData extends BaseSocketData implements HQTimerData {

    private boolean ahead;
    private int qid;
    private int maxNo;
    private HQMintQuestionBean hqMintQuestion;
    private HQMintResultBean hqMintResult;
    private long time;
    private int fst;
    private int cst;
    private int delayTime;
    /**
     * Defaults to false. Only setShowed writes it and only isShowed reads it back.
     */
    private boolean isShowed;


    @Override
    public boolean isShowed() {
        return isShowed;
    }

    @Override
    public void setShowed(boolean showed) {
        isShowed=showed;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    public HQMintResultBean getHqMintResult() {
        return hqMintResult;
    }

    public void setHqMintResult(HQMintResultBean hqMintResult) {
        this.hqMintResult = hqMintResult;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public boolean isAhead() {
        return ahead;
    }

    public void setAhead(boolean ahead) {
        this.ahead = ahead;
    }

    public HQMintQuestionBean getHqMintQuestion() {
        return hqMintQuestion;
    }

    public void setHqMintQuestion(HQMintQuestionBean hqMintQuestion) {
        this.hqMintQuestion = hqMintQuestion;
    }

    public int getMaxNo() {
        return maxNo;
    }

    public void setMaxNo(int maxNo) {
        this.maxNo = maxNo;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }
}
