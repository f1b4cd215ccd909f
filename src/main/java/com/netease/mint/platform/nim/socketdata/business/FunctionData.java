/*
 * Read-only socket message bundling four room features: PK, timed gift, room task and new
 * activity. Each is a status int paired with its detail object. The status values are not
 * interpreted here, and a detail object stays null when the message leaves it out.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.bussiness.PKInfoBean;
import com.netease.mint.platform.data.bean.bussiness.RoomTaskBean;
import com.netease.mint.platform.data.bean.common.GiftTimingBean;
import com.netease.mint.platform.data.bean.liveroombean.ActivityNewListBean;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class FunctionData extends BaseSocketData {

    /**
     * Each status is a plain int with no named values in this class.
     */
    private int pkStatus;
    private PKInfoBean pk;
    private int giftTimingStatus;
    private GiftTimingBean giftTiming;
    private int taskStatus;
    private RoomTaskBean task;
    private int activityNewStatus;
    private ActivityNewListBean activityNew;

    public int getPkStatus() {
        return pkStatus;
    }

    public PKInfoBean getPk() {
        return pk;
    }

    public int getGiftTimingStatus() {
        return giftTimingStatus;
    }

    public GiftTimingBean getGiftTiming() {
        return giftTiming;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public RoomTaskBean getTask() {
        return task;
    }

    public int getActivityNewStatus() {
        return activityNewStatus;
    }

    public ActivityNewListBean getActivityNew() {
        return activityNew;
    }
}
