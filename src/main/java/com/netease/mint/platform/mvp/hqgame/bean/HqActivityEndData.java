/*
 * Carries an end-of-activity object with a long time and the ints cst and fst, which default to
 * null or zero. Like HqActivityBeginData, it has time, cst and fst accessors without implementing
 * HQTimerData, so it cannot be passed where that interface type is required.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * @discription 活动结束
 */
public class HqActivityEndData extends BaseSocketData {
    private long time;
    private HqMintActivityEndBean hqMintActivityEnd;
    private int cst;
    private int fst;

    public HqMintActivityEndBean getHqMintActivityEnd() {
        return hqMintActivityEnd;
    }

    public void setHqMintActivityEnd(HqMintActivityEndBean hqMintActivityEnd) {
        this.hqMintActivityEnd = hqMintActivityEnd;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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
}
