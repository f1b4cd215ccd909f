/*
 * Holds one page of ReplayRoomBean entries in dataList, together with the PageInfo for that page.
 */
package com.netease.mint.data.personal;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.data.bean.common.ReplayRoomBean;
import java.util.List;

public class ReplayList extends BaseBean {

    private List<ReplayRoomBean> dataList;
    private PageInfo pageInfo;

    public List<ReplayRoomBean> getDataList() {
        return dataList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
