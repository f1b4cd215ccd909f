/*
 * Serializable state of a PK group: a status, the server time, the asts gift with its count, time
 * and duration, the PK gift with its time and duration, and the two anchors curAnchor and
 * matAnchor.
 */
package com.netease.mint.platform.data.bean.bussiness;

import java.io.Serializable;

public class PkGroupBean implements Serializable {

    private int status;
    private long serverTime;
    private PkGiftBean astsGift;
    private int astsNum;
    private long astsTime;
    private int astsDur;
    private PkGiftBean pkGift;
    /**
     * Time fields are longs and durations are ints, and nothing here converts or checks them.
     */
    private long pkTime;
    private int pkDur;
    private PkAnchorBean curAnchor;
    private PkAnchorBean matAnchor;

    public int getStatus() {
        return status;
    }

    public long getServerTime() {
        return serverTime;
    }

    public PkGiftBean getAstsGift() {
        return astsGift;
    }

    public int getAstsNum() {
        return astsNum;
    }

    public long getAstsTime() {
        return astsTime;
    }

    public int getAstsDur() {
        return astsDur;
    }

    public PkGiftBean getPkGift() {
        return pkGift;
    }

    public long getPkTime() {
        return pkTime;
    }

    public int getPkDur() {
        return pkDur;
    }

    public PkAnchorBean getCurAnchor() {
        return curAnchor;
    }

    public PkAnchorBean getMatAnchor() {
        return matAnchor;
    }

    /**
     * PkGiftBean holds an image and a name for one gift in the group, both with getters only.
     */
    public static class PkGiftBean implements Serializable {
        private String img;
        private String name;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }
    }
}
