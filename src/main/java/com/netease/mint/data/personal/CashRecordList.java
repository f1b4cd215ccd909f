/*
 * Holds one page of CashRecordInfo entries in dataList, with the PageInfo for that page.
 */
package com.netease.mint.data.personal;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.PageInfo;
import java.util.List;

public class CashRecordList extends BaseBean {

    private List<CashRecordInfo> dataList;
    private PageInfo pageInfo;

    public List<CashRecordInfo> getDataList() {
        return dataList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
