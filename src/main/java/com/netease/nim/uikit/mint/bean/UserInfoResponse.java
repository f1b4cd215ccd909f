/*
 * Response bean that adds one SimpleUser to BaseBean, exposed read-only through getUser.
 */
package com.netease.nim.uikit.mint.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.SimpleUser;

/**
 * 简单用户信息
 */
public class UserInfoResponse extends BaseBean {

    private SimpleUser user;

    public SimpleUser getUser() {
        return user;
    }
}
