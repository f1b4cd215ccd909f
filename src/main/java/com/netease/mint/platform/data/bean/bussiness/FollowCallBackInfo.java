/*
 * Mutable plain object, not a BaseBean, describing a follow result: the target user id, whether
 * they are now followed, and the follow event data. Every field has a setter and starts as null or
 * false.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.nim.socketdata.business.FollowAnchorData;

public class FollowCallBackInfo {

    private String userId;
    private boolean hasFollowed;
    private FollowAnchorData followAnchorData;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isHasFollowed() {
        return hasFollowed;
    }

    public void setHasFollowed(boolean hasFollowed) {
        this.hasFollowed = hasFollowed;
    }

    public FollowAnchorData getFollowAnchorData() {
        return followAnchorData;
    }

    public void setFollowAnchorData(FollowAnchorData followAnchorData) {
        this.followAnchorData = followAnchorData;
    }
}
