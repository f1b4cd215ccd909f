/*
 * Response bean for sending a gift message. On top of BaseBean it carries the gift's
 * SingleGiftData event plus an int cCurrency with its text cCurrencyDesc, all exposed through
 * plain getters and setters.
 */
package com.netease.nim.uikit.mint.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.nim.socketdata.data.SingleGiftData;

public class SendGiftMsgResponse extends BaseBean {

    private SingleGiftData eventData;
    private int cCurrency;
    private String cCurrencyDesc;

    public SingleGiftData getEventData() {
        return eventData;
    }

    public void setEventData(SingleGiftData eventData) {
        this.eventData = eventData;
    }

    public int getcCurrency() {
        return cCurrency;
    }

    public void setcCurrency(int cCurrency) {
        this.cCurrency = cCurrency;
    }

    public String getcCurrencyDesc() {
        return cCurrencyDesc;
    }

    public void setcCurrencyDesc(String cCurrencyDesc) {
        this.cCurrencyDesc = cCurrencyDesc;
    }
}
