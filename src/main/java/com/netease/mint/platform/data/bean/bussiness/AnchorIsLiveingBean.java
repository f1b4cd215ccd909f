/*
 * Response holding one flag telling whether the anchor is live; the primitive defaults to false
 * when not set.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class AnchorIsLiveingBean extends BaseBean {

    private boolean living;

    public boolean isLiving() {
        return living;
    }
}
