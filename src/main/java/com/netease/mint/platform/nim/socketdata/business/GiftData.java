/*
 * Socket message for a gift event: the sender, the gift, the count, combo counters, and a currency
 * amount with its display text. Only user and gift have setters, so those two can be replaced
 * after the message is built while every other field stays as received.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.messagebean.send_gift.GiftBean;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class GiftData extends BaseSocketData {

    private String msg;
    private User user;
    private GiftBean gift;
    private int num;
    private int combo;
    /**
     * comboId is a long, kept apart from the int combo count.
     */
    private long comboId;
    private int upNum;
    private long cCurrency;
    private String cCurrencyDesc;

    public String getMsg() {
        return msg;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public int getNum() {
        return num;
    }

    public int getCombo() {
        return combo;
    }

    public long getComboId() {
        return comboId;
    }

    public int getUpNum() {
        return upNum;
    }

    public long getcCurrency() {
        return cCurrency;
    }

    public String getcCurrencyDesc() {
        return cCurrencyDesc;
    }
}
