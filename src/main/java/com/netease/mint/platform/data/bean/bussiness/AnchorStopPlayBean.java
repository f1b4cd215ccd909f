/*
 * Summary returned when an anchor stops a broadcast: income, duration in seconds, viewer count,
 * replay id and the room.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.Room;

public class AnchorStopPlayBean extends BaseBean {

    private long income; // 本场收入
    /**
     * liveTime is a boxed Long, so unlike the other numbers it can be null, and unboxing it
     * without a check would throw.
     */
    private Long liveTime; // 直播时长(秒)
    private int pvTotal; // 观看人数
    private long replayId;
    private Room room;

    public long getIncome() {
        return income;
    }

    public Long getLiveTime() {
        return liveTime;
    }

    public int getPvTotal() {
        return pvTotal;
    }

    public long getReplayId() {
        return replayId;
    }

    public Room getRoom() {
        return room;
    }
}
