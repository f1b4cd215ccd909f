/*
 * Read-only socket message with a type code, text, a link and a target room id; the type values
 * are not interpreted here.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class GlobalData extends BaseSocketData {

    private int msgType;
    private String msg;
    private String url;
    private int targetRoomId;

    public int getMsgType() {
        return msgType;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public int getTargetRoomId() {
        return targetRoomId;
    }
}
