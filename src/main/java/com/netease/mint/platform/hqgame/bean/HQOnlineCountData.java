/*
 * Socket payload that carries the current viewer count of the quiz room.
 */
package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * 大赢家直播间在线人数（hq_user_count）
 */
public class HQOnlineCountData extends BaseSocketData {

    private int userCount;

    public int getUserCount() {
        return userCount;
    }
}
