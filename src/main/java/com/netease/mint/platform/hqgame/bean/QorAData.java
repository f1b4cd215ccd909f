/*
 * Holds one socket message by extending BaseSocketData and implementing HQTimerData, which exposes
 * cst, fst, time and the showed flag to timer code; it also carries a QuestionBean, a maximum
 * number and a stop flag. Unlike HQResultData, it is not Serializable and all of its fields are
 * private. toString prints every field and renders the nested question through that object's own
 * toString, or as null.
 */
package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.mvp.hqgame.HQTimerData;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class QorAData extends BaseSocketData implements HQTimerData {
    //答题开始时间
    private int startTime;
    //答题开始的时间戳
    private long time;
    //答题结束的时间戳
    private long endTime;
    private QuestionBean hqQuestion;
    private int maxNo;
    private boolean isShowed;
    private int cst;
    private int fst;
    private boolean isStop;//是否停止答题

    /**
     * The only constructor. It sets nothing, so numbers stay at 0, flags stay false and hqQuestion
     * stays null until the setters run.
     */
    public QorAData() {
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

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public int getMaxNo() {
        return maxNo;
    }

    public void setMaxNo(int maxNo) {
        this.maxNo = maxNo;
    }

    @Override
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


    @Override
    public boolean isShowed() {
        return isShowed;
    }

    @Override
    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public QuestionBean getHqQuestion() {
        return hqQuestion;
    }

    public void setHqQuestion(QuestionBean hqQuestion) {
        this.hqQuestion = hqQuestion;
    }

    @Override
    public String toString() {
        return "QorAData{" +
                "startTime=" + startTime +
                ", time=" + time +
                ", endTime=" + endTime +
                ", hqQuestion=" + hqQuestion +
                ", maxNo=" + maxNo +
                ", isShowed=" + isShowed +
                ", cst=" + cst +
                ", fst=" + fst +
                ", isStop=" + isStop +
                '}';
    }
}
