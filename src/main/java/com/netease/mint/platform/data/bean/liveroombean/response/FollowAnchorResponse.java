/*
 * BaseBean result carrying one read-only FollowAnchorData in eventData.
 */
package com.netease.mint.platform.data.bean.liveroombean.response;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.nim.socketdata.business.FollowAnchorData;

public class FollowAnchorResponse extends BaseBean {

    private FollowAnchorData eventData;

    public FollowAnchorData getEventData() {
        return eventData;
    }
}
