/*
 * Socket message carrying one new-activity object, read through its getter; the field is filled
 * outside these methods.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.liveroombean.ActivityNewBean;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class ActivityData extends BaseSocketData {

    private ActivityNewBean activityNew;

    public ActivityNewBean getActivityNew() {
        return activityNew;
    }
}
