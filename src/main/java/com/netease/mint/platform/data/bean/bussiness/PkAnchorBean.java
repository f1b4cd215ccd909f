/*
 * Serializable snapshot of one anchor in a PK: user id, nickname, avatar, astsNum, buff, PK count,
 * status and three timing values.
 */
package com.netease.mint.platform.data.bean.bussiness;

import java.io.Serializable;

public class PkAnchorBean implements Serializable {

    private String userId;
    private String nick;
    private String avatar;
    private int astsNum;
    private int buff;
    private int pkNum;
    /**
     * status, buff and the count fields are raw ints, with no mapping or range check in this
     * class.
     */
    private int status;
    /**
     * serverTime, matchTime and matchDur are passed through unconverted, so their units are
     * whatever the response uses.
     */
    private long serverTime;
    private long matchTime;
    private int matchDur;

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAstsNum() {
        return astsNum;
    }

    public int getBuff() {
        return buff;
    }

    public int getPkNum() {
        return pkNum;
    }

    public int getStatus() {
        return status;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getMatchTime() {
        return matchTime;
    }

    public int getMatchDur() {
        return matchDur;
    }
}
