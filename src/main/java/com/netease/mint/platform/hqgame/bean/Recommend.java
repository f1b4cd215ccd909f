/*
 * Recommended anchors on the warm-up page. Callers check change before offering another batch.
 */
package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.SimpleAnchor;

import java.io.Serializable;
import java.util.List;

/**
 * 预热页推荐主播：主播列表，change 为 0 时不能换一批
 */
public class Recommend implements Serializable {

    private List<SimpleAnchor> anchorList;
    private int change;

    public List<SimpleAnchor> getAnchorList() {
        return anchorList;
    }

    public int getChange() {
        return change;
    }
}
