/*
 * Both fields have only getters and stay null unless they were filled when the object was
 * populated.
 */
package com.netease.mint.shortvideo.player.data.bean.shortvideobean;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.PageInfo;

import java.util.List;

/**
 * 一页评论与翻页游标。
 */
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
