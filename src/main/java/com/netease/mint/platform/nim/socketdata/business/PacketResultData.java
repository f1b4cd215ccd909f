/*
 * Result of a red-packet action: a text, an integer result code, the packet, an expiry time kept
 * as text, a currency amount, and follow information. All are exposed through getters.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.bussiness.RedPacketBean;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class PacketResultData extends BaseSocketData {

    private String msg;
    private int resultType;
    private RedPacketBean packet;
    private String expireTime;
    /**
     * Read through getcCurrency, whose lowercase c follows the field name.
     */
    private long cCurrency;
    /**
     * Its accessor is ifFollow() rather than an is-prefixed getter, so bean-style lookups by name
     * will not find it.
     */
    private boolean ifFollow;
    private FollowAnchorData followEventData;

    public String getMsg() {
        return msg;
    }

    public int getResultType() {
        return resultType;
    }

    public RedPacketBean getPacket() {
        return packet;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public FollowAnchorData getFollowEventData() {
        return followEventData;
    }

    public long getcCurrency() {
        return cCurrency;
    }

    public boolean ifFollow() {
        return ifFollow;
    }
}
