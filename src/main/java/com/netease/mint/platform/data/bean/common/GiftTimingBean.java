/*
 * Describes a timed gift with an id, two image strings, a cooldown count and a hide flag, each
 * with a plain getter and setter.
 */
package com.netease.mint.platform.data.bean.common;

public class GiftTimingBean {
    long giftId;
    String giftImage;
    String picUrl;
    /**
     * A plain int with no range check, so zero or negative values pass through unchanged.
     */
    int cdTime;
    boolean hide;

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getCdTime() {
        return cdTime;
    }

    public void setCdTime(int cdTime) {
        this.cdTime = cdTime;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
