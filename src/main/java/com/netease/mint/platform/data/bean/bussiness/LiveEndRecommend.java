/*
 * Content shown when a live broadcast ends: the anchor and a list of recommended items. room is a
 * public field with no accessor, so it is read and written directly.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;
import java.util.List;

public class LiveEndRecommend extends BaseBean {

    private User anchor;
    /**
     * setRecommendItems replaces the whole list, and the getter returns that list itself rather
     * than a copy.
     */
    private List<HomeData> recommendItems;
    public Room room;

    public User getAnchor() {
        return anchor;
    }

    public void setAnchor(User anchor) {
        this.anchor = anchor;
    }

    public List<HomeData> getRecommendItems() {
        return recommendItems;
    }

    public void setRecommendItems(List<HomeData> recommendItems) {
        this.recommendItems = recommendItems;
    }
}
