/*
 * Declares two callbacks: one hands an implementer an ActivityData update, the other carries no
 * payload.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.nim.socketdata.business.ActivityData;

public interface ActivityDataUpdateInterface {
    void activityDataUpdate(ActivityData data);

    //领取结果数据隐藏标识
    void hideSuspensionView();
}
