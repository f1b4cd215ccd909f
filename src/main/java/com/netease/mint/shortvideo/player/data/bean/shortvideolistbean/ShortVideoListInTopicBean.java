/*
 * Holds one page of ShortVideoItem entries from either topic request. Which PageInfo fields are
 * filled depends on the request, and the others stay null.
 */
package com.netease.mint.shortvideo.player.data.bean.shortvideolistbean;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.PageInfo;

import java.util.List;

/**
 * 话题内的一页视频。首页（preVideoList）带前后两个游标，翻页（videoList）只带 pageInfo。
 */
public class ShortVideoListInTopicBean extends BaseBean {

    private List<ShortVideoItem> dataList;

    private PageInfo pageInfo;

    /**
     * Starting from the first page, these let paging continue in both directions; a paged response
     * leaves them null.
     */
    private PageInfo prePageInfo;

    private PageInfo nextPageInfo;

    public List<ShortVideoItem> getDataList() {
        return dataList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public PageInfo getPrePageInfo() {
        return prePageInfo;
    }

    public PageInfo getNextPageInfo() {
        return nextPageInfo;
    }
}
