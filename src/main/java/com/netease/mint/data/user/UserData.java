/*
 * A BaseBean wrapper exposing one User through a getter; nothing in the class sets it.
 */
package com.netease.mint.data.user;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.User;

public class UserData extends BaseBean {

    private User user;

    public User getUser() {
        return user;
    }
}
