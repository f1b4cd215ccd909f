/*
 * Holds one page of UserTrendBean entries in dataList, together with the PageInfo for that page;
 * both are read through getters.
 */
package com.netease.mint.data.home;

import com.netease.mint.data.common.UserTrendBean;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.PageInfo;
import java.util.List;

public class TrendListBean extends BaseBean {

    private List<UserTrendBean> dataList;
    private PageInfo pageInfo;

    public List<UserTrendBean> getDataList() {
        return dataList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
