/*
 * One page of User records, with paging info for requesting the next page.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.data.bean.common.User;
import java.util.List;

public class MannagerListBean extends BaseBean {

    private List<User> dataList;
    private PageInfo pageInfo;

    public List<User> getDataList() {
        return dataList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
