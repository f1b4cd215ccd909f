/*
 * Socket payload sent when a quiz broadcast starts, with the event id, its details and the stream
 * URL to start pulling.
 */
package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * 大赢家开播消息（hq_live_start / hq_fast_live_start）：活动id、活动信息和拉流地址
 */
public class HQLiveStartData extends BaseSocketData {

    private String activityId;
    private HQActivityBean hqActivity;
    private String pullUrl;

    public String getActivityId() {
        return activityId;
    }

    public HQActivityBean getHqActivity() {
        return hqActivity;
    }

    public String getPullUrl() {
        return pullUrl;
    }
}
