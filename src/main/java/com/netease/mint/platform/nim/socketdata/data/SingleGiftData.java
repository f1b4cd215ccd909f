/*
 * A one-to-one gift message: it adds the gift and separate texts for the sender's and the
 * receiver's views to the inherited pair of users.
 */
package com.netease.mint.platform.nim.socketdata.data;

import com.netease.mint.platform.data.bean.messagebean.send_gift.GiftBean;

public class SingleGiftData extends IMChatData {

    private GiftBean gift;
    /**
     * The two texts have getters only, while gift can be replaced through setGift.
     */
    private String sendGiftMsg;
    private String receiveGiftMsg;

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public String getSendGiftMsg() {
        return sendGiftMsg;
    }

    public String getReceiveGiftMsg() {
        return receiveGiftMsg;
    }
}
