/*
 * Mutable snapshot of a user's progress in one quiz event, held as plain fields with a getter and
 * setter for each so it can be written out and read back whole.
 */
package com.netease.mint.platform.hqgame.bean;

import java.util.HashMap;

/**
 * 一场大赢家活动的答题状态，按活动id存入SharedPreferences，重进直播间时恢复：
 * u 是否已用复活卡，cn 复活卡数，hs 答题状态，no 当前题号，qis 题目id -> 所选答案id
 */
public class HQAnswerStatus {

    private boolean u;
    private int cn;
    private int hs;
    private int no;
    /**
     * Keyed by question id with the chosen answer id as value. It is null until setQis is called,
     * so readers must check for null first.
     */
    private HashMap<Long, Integer> qis;

    public boolean isU() {
        return u;
    }

    public void setU(boolean u) {
        this.u = u;
    }

    public int getCn() {
        return cn;
    }

    public void setCn(int cn) {
        this.cn = cn;
    }

    public int getHs() {
        return hs;
    }

    public void setHs(int hs) {
        this.hs = hs;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public HashMap<Long, Integer> getQis() {
        return qis;
    }

    public void setQis(HashMap<Long, Integer> qis) {
        this.qis = qis;
    }
}
