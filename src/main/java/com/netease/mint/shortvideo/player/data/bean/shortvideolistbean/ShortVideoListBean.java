/*
 * One page of Feed entries with its paging info, both read-only from Java. The static rid is
 * shared across all pages for the whole process, so whichever write happens last wins.
 */
package com.netease.mint.shortvideo.player.data.bean.shortvideolistbean;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.PageInfo;

import java.util.List;

/**
 * 短视频首页的一页混合信息流。
 */
public class ShortVideoListBean extends BaseBean {

    // 最近一次刷新的标记，所有实例共用
    public static String rid;

    private List<Feed> dataList;

    private PageInfo pageInfo;

    public List<Feed> getDataList() {
        return dataList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
