/*
 * Heartbeat result holding a long server time beside BaseBean's code and message.
 */
package com.netease.mint.platform.data.bean.common;

public class HeartBeatBean extends BaseBean {

    private long serverTime;

    public long getServerTime() {
        return serverTime;
    }
}
