/*
 * Wraps the logged-in user's User record, and setUser lets the stored user be replaced after
 * parsing.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.User;

public class LoginUserInfo extends BaseBean {

    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
