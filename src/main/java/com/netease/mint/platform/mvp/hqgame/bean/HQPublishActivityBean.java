/*
 * Pairs an activity object and a phase object with two long timestamps, serverTime and overTime,
 * and stores and returns each of them as given. It has the same four fields as HQMintBean but none
 * of that class's status codes or card count.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class HQPublishActivityBean extends BaseBean {
    private HQMintActivity hqMintActivity;
    private HQStatusInfo hqMintPhase;
    private long serverTime;
    private long overTime;

    public HQMintActivity getHqMintActivity() {
        return hqMintActivity;
    }

    public void setHqMintActivity(HQMintActivity hqMintActivity) {
        this.hqMintActivity = hqMintActivity;
    }

    public HQStatusInfo getHqMintPhase() {
        return hqMintPhase;
    }

    public void setHqMintPhase(HQStatusInfo hqMintPhase) {
        this.hqMintPhase = hqMintPhase;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getOverTime() {
        return overTime;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }
}
