/*
 * Carries a list of ShortVideoItem entries under BaseBean. The list is null until setData is
 * called, so check it before iterating.
 */
package com.netease.mint.data.shortvideo;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;

import java.util.List;

public class RecommendList extends BaseBean {
    private List<ShortVideoItem> data;

    public List<ShortVideoItem> getData() {
        return data;
    }

    public void setData(List<ShortVideoItem> data) {
        this.data = data;
    }
}
