/*
 * Serializable holder for the number of revival cards on an account.
 */
package com.netease.mint.platform.data.bean.bussiness;

import java.io.Serializable;

public class AccountInfoBean implements Serializable {

    private int cardNum; // 复活卡数量

    public int getCardNum() {
        return cardNum;
    }
}
