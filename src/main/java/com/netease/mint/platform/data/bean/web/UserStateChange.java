/*
 * Follow-state change for one user id, set once through the constructor. Both fields are public
 * and also have getters.
 */
package com.netease.mint.platform.data.bean.web;

import java.io.Serializable;

public class UserStateChange implements Serializable {

    public String userId;
    public boolean follow;

    public UserStateChange(String userId, boolean follow) {
        this.userId = userId;
        this.follow = follow;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFollow() {
        return follow;
    }
}
