/*
 * Holds a card count and two popup texts, with plain accessors. The text pair matches cardMsg and
 * cardHighlightMsg in HQLiveRoomInfoBean, and cardNum reads 0 if never set.
 */
package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class HQReviveBean extends BaseBean {

    private int cardNum;//绑定复活卡后剩余复活卡数量
    private String cardMsg;//复活卡弹窗文字
    private String cardHighlightMsg;//复活卡弹窗高亮文字


    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardMsg() {
        return cardMsg;
    }

    public void setCardMsg(String cardMsg) {
        this.cardMsg = cardMsg;
    }

    public String getCardHighlightMsg() {
        return cardHighlightMsg;
    }

    public void setCardHighlightMsg(String cardHighlightMsg) {
        this.cardHighlightMsg = cardHighlightMsg;
    }
}
