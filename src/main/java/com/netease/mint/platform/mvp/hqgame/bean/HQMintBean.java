/*
 * Carries a snapshot of one game's state: a status code, a phase code, a card count, six
 * timestamps, and nested activity and phase objects. The STATUS_HQGAME_* constants name the
 * integer codes 0 to 7. The accessors store and return values without validation, so any int can
 * end up in hqMintStatus or phaseStatus.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class HQMintBean extends BaseBean {

    /**
     * The eight constants run consecutively from 0 to 7 with no gaps. A new code needs 8 or higher
     * so that existing values keep their meaning.
     */
    public static final int STATUS_HQGAME_UNABLE = 0;//不可赞助
    public static final int STATUS_HQGAME_ABLE = 1;//可赞助
    public static final int STATUS_HQGAME_SPONSORING = 2;//赞助中
    public static final int STATUS_HQGAME_PAYING = 3;//召集中
    public static final int STATUS_HQGAME_OTHER_SPONSOR_SUCCESS = 4;
    public static final int STATUS_HQGAME_SELF_SPONSOR_SUCCESS = 5;
    public static final int STATUS_HQGAME_PREHEATING = 6;
    public static final int STATUS_HQGAME_ANSWERING = 7;



    private int cardNum;
    /**
     * As a primitive int this defaults to 0, which equals STATUS_HQGAME_UNABLE when no value has
     * been set.
     */
    private int hqMintStatus;//0 不可赞助 1 赞助 2 正在赞助 3 正在召集支持
    private int phaseStatus;
    /**
     * The six long time fields all default to 0. The class does no arithmetic between them, so any
     * ordering among them depends entirely on whoever sets them.
     */
    private long serverTime;
    private long prepareTime;
    private long startTime;
    private long endTime;
    private long overTime;
    /**
     * Both nested objects stay null until their setters run, and the getters return them exactly
     * as stored.
     */
    private HQMintActivity hqMintActivity;
    private HQStatusInfo hqMintPhase;
    public HQMintActivity getHqMintActivity() {
        return hqMintActivity;
    }

    public void setHqMintActivity(HQMintActivity hqMintActivity) {
        this.hqMintActivity = hqMintActivity;
    }

    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public int getHqMintStatus() {
        return hqMintStatus;
    }

    public void setHqMintStatus(int hqMintStatus) {
        this.hqMintStatus = hqMintStatus;
    }

    public int getPhaseStatus() {
        return phaseStatus;
    }

    public void setPhaseStatus(int phaseStatus) {
        this.phaseStatus = phaseStatus;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getPrepareTime() {
        return prepareTime;
    }

    public void setPrepareTime(long prepareTime) {
        this.prepareTime = prepareTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getOverTime() {
        return overTime;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public HQStatusInfo getHqMintPhase() {
        return hqMintPhase;
    }

    public void setHqMintPhase(HQStatusInfo hqMintPhase) {
        this.hqMintPhase = hqMintPhase;
    }

}
