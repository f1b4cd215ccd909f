/*
 * Carries one socket payload describing a live room's audience: how many people are online, a
 * guard count, and a list of users. All three fields are read through getters only.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;
import java.util.List;

public class LiveUserListData extends BaseSocketData {

    private int onlineCount;
    private int guardCount;
    /**
     * Nothing in this class assigns the list, so it stays null unless something outside fills it.
     */
    private List<SimpleUser> userList;

    public int getOnlineCount() {
        return onlineCount;
    }

    public int getGuardCount() {
        return guardCount;
    }

    public List<SimpleUser> getUserList() {
        return userList;
    }
}
