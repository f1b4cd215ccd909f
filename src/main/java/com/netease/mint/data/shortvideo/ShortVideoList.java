/*
 * Holds one page of ShortVideoItem entries in dataList, together with the PageInfo for that page;
 * both are read-only.
 */
package com.netease.mint.data.shortvideo;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import java.util.List;

public class ShortVideoList extends BaseBean {

    private List<ShortVideoItem> dataList;
    private PageInfo pageInfo;

    public List<ShortVideoItem> getDataList() {
        return dataList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
