/*
 * Carries one page of guard users with its PageInfo, plus a UserRoomFeature, on top of CommonBean.
 * The nested PageData holds the list and the paging info, and both levels print their fields
 * through toString for logging.
 */
package com.netease.mint.platform.data.bean.common;

import java.util.List;

public class GuardListBean extends CommonBean{
    PageData pageData;
    UserRoomFeature userRoomFeature;

    public PageData getPageData() {
        return pageData;
    }

    public void setPageData(PageData pageData) {
        this.pageData = pageData;
    }

    public UserRoomFeature getUserRoomFeature() {
        return userRoomFeature;
    }

    public void setUserRoomFeature(UserRoomFeature userRoomFeature) {
        this.userRoomFeature = userRoomFeature;
    }

    /**
     * Static nested, so it can be created and filled without an enclosing GuardListBean; dataList
     * stays null until it is set.
     */
    public static class PageData {
        List<SimpleUser> dataList;
        PageInfo pageInfo;

        public List<SimpleUser> getDataList() {
            return dataList;
        }

        public void setDataList(List<SimpleUser> dataList) {
            this.dataList = dataList;
        }

        public PageInfo getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfo pageInfo) {
            this.pageInfo = pageInfo;
        }

        @Override
        public String toString() {
            return "PageData{" +
                    "dataList=" + dataList +
                    ", pageInfo=" + pageInfo +
                    '}';
        }
    }

    /**
     * Relies on PageData.toString and the list's own toString, so a null pageData prints as null.
     */
    @Override
    public String toString() {
        return "GuardListBean{" +
                "pageData=" + pageData +
                ", userRoomFeature=" + userRoomFeature +
                '}';
    }
}
