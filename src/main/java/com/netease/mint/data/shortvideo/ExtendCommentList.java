/*
 * Holds one page of ExtendComment entries in dataList, together with the PageInfo for that page.
 */
package com.netease.mint.data.shortvideo;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.PageInfo;
import java.util.List;

public class ExtendCommentList extends BaseBean {

    private List<ExtendComment> dataList;
    private PageInfo pageInfo;

    public List<ExtendComment> getDataList() {
        return dataList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
