/*
 * Response with a short video title description and a flag telling whether the user is on a white
 * list.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class ShortVideoTitleDescBean extends BaseBean {

    private String titleDesc;
    private boolean ifWhiteUser;

    public String getTitleDesc() {
        return titleDesc;
    }

    public boolean isIfWhiteUser() {
        return ifWhiteUser;
    }
}
