/*
 * Carries an activity object together with a long time and two ints, cst and fst. It has the same
 * time, cst and fst accessors as the HQTimerData classes, but it does not implement that interface
 * and has no shown flag.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * @discription 活动开始
 */
public class HqActivityBeginData extends BaseSocketData {
    private HQMintActivity hqmintactivity;
    private long time;
    private int cst;
    private int fst;

    public HQMintActivity getHqmintactivity() {
        return hqmintactivity;
    }

    public void setHqmintactivity(HQMintActivity hqmintactivity) {
        this.hqmintactivity = hqmintactivity;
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
