/*
 * Holds one activity's data as a plain bean: a title, a begin value, a reward, status and type
 * codes, an activity id, advertisement text and link, a background logo link and a record message.
 * It extends BaseBean and is Serializable, and HQLiveRoomInfoBean nests it both as hqActivity and
 * inside previewActivityList. The accessors only read or assign fields, with no checks, and
 * toString prints every field.
 */
package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

import java.io.Serializable;

public class HQActivityBean extends BaseBean implements Serializable {

    /**
     * Fixed serial id: a serialized HQActivityBean stays readable while this number is unchanged,
     * and changing it makes older serialized copies fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 3734982132268384744L;
    private String title;
    /**
     * Kept as a long rather than an int, so values past 2147483647 fit without overflow; it reads
     * 0 when never set.
     */
    private long activityBegin;
    /**
     * reward, status and type are ints that default to 0 when absent, so a real 0 cannot be told
     * apart from a missing value.
     */
    private int reward;
    private int status;
    private String activityId;
    private String advertisement;
    private String advertisementUrl;
    private String backgroundLogoUrl;
    private int type;
    //答题结束后弹屏录播文案
    private String recordMsg;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getActivityBegin() {
        return activityBegin;
    }

    public void setActivityBegin(long activityBegin) {
        this.activityBegin = activityBegin;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(String advertisement) {
        this.advertisement = advertisement;
    }

    public String getAdvertisementUrl() {
        return advertisementUrl;
    }

    public void setAdvertisementUrl(String advertisementUrl) {
        this.advertisementUrl = advertisementUrl;
    }

    public String getBackgroundLogoUrl() {
        return backgroundLogoUrl;
    }

    public void setBackgroundLogoUrl(String backgroundLogoUrl) {
        this.backgroundLogoUrl = backgroundLogoUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRecordMsg() {
        return recordMsg;
    }

    public void setRecordMsg(String recordMsg) {
        this.recordMsg = recordMsg;
    }

    @Override
    public String toString() {
        return "HQActivityBean{" +
                "title='" + title + '\'' +
                ", activityBegin=" + activityBegin +
                ", reward=" + reward +
                ", status=" + status +
                ", activityId='" + activityId + '\'' +
                ", advertisement='" + advertisement + '\'' +
                ", advertisementUrl='" + advertisementUrl + '\'' +
                ", backgroundLogoUrl='" + backgroundLogoUrl + '\'' +
                ", type=" + type +
                ", recordMsg='" + recordMsg + '\'' +
                '}';
    }
}
