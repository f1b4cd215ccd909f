/*
 * Announces a sent red packet: a message, a title, and the RedPacketBean itself, all read-only.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.bussiness.RedPacketBean;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class PacketSendData extends BaseSocketData {

    private String msg;
    private String title;
    private RedPacketBean packet;

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public RedPacketBean getPacket() {
        return packet;
    }
}
