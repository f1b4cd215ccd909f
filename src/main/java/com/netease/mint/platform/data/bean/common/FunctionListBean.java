/*
 * Groups the optional room feature blocks that one response carries, on top of CommonBean: a timed
 * gift, the task center, red-packet image strings, a new-activity list, PK state and an hqmint
 * block. Each block is a separate reference field with its own getter and setter, so any one of
 * them stays null unless it is set, and callers need to check each before use.
 */
package com.netease.mint.platform.data.bean.common;

import com.netease.mint.platform.data.bean.bussiness.PKInfoBean;
import com.netease.mint.platform.data.bean.bussiness.RoomTaskBean;
import com.netease.mint.platform.data.bean.liveroombean.ActivityNewListBean;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintBean;

import java.util.ArrayList;

public class FunctionListBean extends CommonBean{
    /**
     * These fields have package access, so classes in this package can read or write them without
     * the accessors.
     */
    GiftTimingBean giftTiming;//限时礼物
    RoomTaskBean task;  //任务中心
    ArrayList<String> packetImageList;//红包图片列表
    ActivityNewListBean activityNew;
    PKInfoBean pk;//PK状态
    HQMintBean hqmint;

    public ArrayList<String> getPacketImageList() {
        return packetImageList;
    }

    public void setPacketImageList(ArrayList<String> packetImageList) {
        this.packetImageList = packetImageList;
    }

    public ActivityNewListBean getActivityNew() {
        return activityNew;
    }

    public void setActivityNew(ActivityNewListBean activityNew) {
        this.activityNew = activityNew;
    }

    public RoomTaskBean getTask() {
        return task;
    }

    public void setTask(RoomTaskBean task) {
        this.task = task;
    }

    public PKInfoBean getPk() {
        return pk;
    }

    public void setPk(PKInfoBean pk) {
        this.pk = pk;
    }

    public GiftTimingBean getGiftTiming() {
        return giftTiming;
    }

    public void setGiftTiming(GiftTimingBean giftTiming) {
        this.giftTiming = giftTiming;
    }

    public HQMintBean getHqmint() {
        return hqmint;
    }

    public void setHqmint(HQMintBean hqmint) {
        this.hqmint = hqmint;
    }
}
