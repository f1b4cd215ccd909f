/*
 * Response holding the new token returned by a token refresh.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class RefreshTokenBean extends BaseBean {

    private String token;

    public String getToken() {
        return token;
    }
}
