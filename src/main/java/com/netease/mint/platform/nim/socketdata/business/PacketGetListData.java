/*
 * A red-packet list entry: a text plus the RedPacketBean it refers to, both read-only here.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.bussiness.RedPacketBean;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class PacketGetListData extends BaseSocketData {

    private String msg;
    private RedPacketBean packet;

    public String getMsg() {
        return msg;
    }

    public RedPacketBean getPacket() {
        return packet;
    }
}
