/*
 * A service-stop notice: a text plus an integer stop type, both exposed only through getters.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class StopServiceData extends BaseSocketData {

    private String msg;
    private int stopType;

    public String getMsg() {
        return msg;
    }

    public int getStopType() {
        return stopType;
    }
}
