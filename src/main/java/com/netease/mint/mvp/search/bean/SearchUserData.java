/*
 * Holds one page of user search results: the paging details in pageInfo and the matched users in
 * dataList. It is filled through the setters and read by SearchUserResponse to decide whether a
 * result has any users.
 */
package com.netease.mint.mvp.search.bean;

import com.netease.mint.net.entity.BaseData;
import com.netease.mint.platform.data.bean.common.PageInfo;

import java.util.List;

public class SearchUserData extends BaseData{
    private PageInfo pageInfo;
    private List<SearchUserBean> dataList;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<SearchUserBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<SearchUserBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        return "SearchUserData{" +
                "pageInfo=" + pageInfo +
                ", dataList=" + dataList +
                '}';
    }
}
