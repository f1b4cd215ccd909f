/*
 * One page of the home room list: a status value, room items, headline entries and paging info. It
 * mirrors HomeInteractiveListBean and adds the headline list.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.HeadlineData;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.platform.data.bean.common.PageInfo;
import java.util.List;

public class HomeRoomList extends BaseBean {

    private int status;
    private List<HomeData> dataList;
    /**
     * Every getter returns its field as stored, so these lists are null when the response omits
     * them.
     */
    private List<HeadlineData> headLine;
    private PageInfo pageInfo;

    public int getStatus() {
        return status;
    }

    public List<HomeData> getDataList() {
        return dataList;
    }

    public List<HeadlineData> getHeadLine() {
        return headLine;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
