/*
 * One row in a red packet rank list: the user, level, amount, whether it is the current user, a
 * bad flag and a view type.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.User;
import java.io.Serializable;

public class RedPacketRankBean implements Serializable {

    private User user;
    private int level;
    private long cCurrency;
    private boolean ifMyself;
    private boolean bad;
    private int viewType;

    public User getUser() {
        return user;
    }

    public int getLevel() {
        return level;
    }

    public boolean isIfMyself() {
        return ifMyself;
    }

    public boolean isBad() {
        return bad;
    }

    /**
     * bad and viewType have setters, so list code can mark an entry and choose how it is shown
     * after parsing.
     */
    public void setBad(boolean bad) {
        this.bad = bad;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The getter keeps the lowercase c from the field name cCurrency.
     */
    public long getcCurrency() {
        return cCurrency;
    }
}
