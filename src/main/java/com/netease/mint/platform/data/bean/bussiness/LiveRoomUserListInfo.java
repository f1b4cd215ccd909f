/*
 * Room user list response with the guard count and the users. userList is typed as ArrayList
 * rather than List, so its getter returns that concrete type.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import java.util.ArrayList;

public class LiveRoomUserListInfo extends BaseBean {

    private int guardCount;
    private ArrayList<SimpleUser> userList;

    public int getGuardCount() {
        return guardCount;
    }

    public ArrayList<SimpleUser> getUserList() {
        return userList;
    }
}
