/*
 * Carries one page of messages under BaseBean: the MessageInfo list, the paging state as a
 * PageInfo, and two unread counters named unreadInterCount and unreadSysCount.
 */
package com.netease.mint.data.user;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.PageInfo;

import java.util.ArrayList;

public class MessageList extends BaseBean {

    private int unreadInterCount;
    private int unreadSysCount;

    private PageInfo pageInfo;

    /**
     * Null until setDataList is called. The two counters likewise default to 0.
     */
    private ArrayList<MessageInfo> dataList;

    public ArrayList<MessageInfo> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<MessageInfo> dataList) {
        this.dataList = dataList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public int getUnreadInterCount() {
        return unreadInterCount;
    }

    public void setUnreadInterCount(int unreadInterCount) {
        this.unreadInterCount = unreadInterCount;
    }

    public int getUnreadSysCount() {
        return unreadSysCount;
    }

    public void setUnreadSysCount(int unreadSysCount) {
        this.unreadSysCount = unreadSysCount;
    }
}
