/*
 * A PK match-up message: an integer type, a text, and the PkGroupBean of the match. pkGroup is the
 * only field with a setter.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.bussiness.PkGroupBean;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class PkMatchUpData extends BaseSocketData {

    private int msgType;
    private String msg;
    private PkGroupBean pkGroup;

    public int getMsgType() {
        return msgType;
    }

    public String getMsg() {
        return msg;
    }

    public PkGroupBean getPkGroup() {
        return pkGroup;
    }

    /**
     * The only setter here, so callers can swap in a different group after the object is built.
     */
    public void setPkGroup(PkGroupBean pkGroup) {
        this.pkGroup = pkGroup;
    }
}
