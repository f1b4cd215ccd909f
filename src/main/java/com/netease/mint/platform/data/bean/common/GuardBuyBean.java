/*
 * Pairs a UserRoomFeature with a consume-type code, on top of CommonBean.
 */
package com.netease.mint.platform.data.bean.common;

public class GuardBuyBean extends CommonBean{
    UserRoomFeature userRoomFeature;
    /**
     * Any other int is stored unchecked, and the default 0 matches neither listed code.
     */
    int consumeType;//1余额/2粉钻

    public UserRoomFeature getUserRoomFeature() {
        return userRoomFeature;
    }

    public void setUserRoomFeature(UserRoomFeature userRoomFeature) {
        this.userRoomFeature = userRoomFeature;
    }

    public int getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(int consumeType) {
        this.consumeType = consumeType;
    }
}
