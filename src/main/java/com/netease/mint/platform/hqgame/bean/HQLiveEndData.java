/*
 * Socket payload sent when a quiz broadcast ends, naming the finished event and carrying the next
 * event and upcoming previews for display.
 */
package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

import java.util.List;

/**
 * 大赢家下播消息（hq_live_end / hq_fast_live_end）：结束的活动id，下一场活动及预告列表
 */
public class HQLiveEndData extends BaseSocketData {

    private String activityId;
    private HQActivityBean hqActivity;
    /**
     * Stays null, not empty, when the payload omits it, so check for null before iterating.
     */
    private List<HQActivityBean> previewActivityList;

    public String getActivityId() {
        return activityId;
    }

    public HQActivityBean getHqActivity() {
        return hqActivity;
    }

    public List<HQActivityBean> getPreviewActivityList() {
        return previewActivityList;
    }
}
