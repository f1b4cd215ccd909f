/*
 * Response carrying only the URL of the certification page.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class CertBean extends BaseBean {

    private String authUrl;

    public String getAuthUrl() {
        return authUrl;
    }
}
