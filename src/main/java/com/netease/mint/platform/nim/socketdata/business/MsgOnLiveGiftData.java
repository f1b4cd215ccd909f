/*
 * Describes a gift sent during a live show: its level and count, the room, the gift itself, and
 * two users (the anchor and the sender). All are read through getters.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.messagebean.send_gift.GiftBean;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class MsgOnLiveGiftData extends BaseSocketData {

    private int level;
    private int num;
    /**
     * Held as a long, unlike the int room ids in the level-up payload.
     */
    private long roomId;
    private GiftBean gift;
    /**
     * Two SimpleUser fields keep the receiving anchor and the sending user apart; each may be null
     * independently.
     */
    private SimpleUser anchor;
    private SimpleUser user;

    public int getLevel() {
        return level;
    }

    public int getNum() {
        return num;
    }

    public long getRoomId() {
        return roomId;
    }

    public GiftBean getGift() {
        return gift;
    }

    public SimpleUser getAnchor() {
        return anchor;
    }

    public SimpleUser getUser() {
        return user;
    }
}
