/*
 * A paged list response: a message, a show flag, the User entries, and the PageInfo for the next
 * request. It has getters only, and getDataList returns null if the list was never filled.
 */
package com.netease.mint.data.user;

import com.netease.mint.net.entity.BaseData;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.data.bean.common.User;
import java.util.List;

public class UserFansData extends BaseData {

    private String msg;
    private boolean show;
    private List<User> dataList;
    private PageInfo pageInfo;

    public String getMsg() {
        return msg;
    }

    public boolean isShow() {
        return show;
    }

    public List<User> getDataList() {
        return dataList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
