/*
 * Read-only bean for one in-room quiz event: its id, reward amount and three phase timestamps, as
 * parsed from the server.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * 直播间答题活动：活动id、奖金，以及预热开始、答题开始、答题结束的时间戳（毫秒）
 */
public class HQMintActivity extends BaseBean {

    private String activityId;
    /**
     * An integer amount, unlike the double bonus fields of HQUserAccountBean.
     */
    private int reward;
    private long prepareTime;
    private long startTime;
    private long endTime;

    public String getActivityId() {
        return activityId;
    }

    public int getReward() {
        return reward;
    }

    public long getPrepareTime() {
        return prepareTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
