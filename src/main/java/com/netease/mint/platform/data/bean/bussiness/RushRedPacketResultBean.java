/*
 * Response to grabbing a red packet, reduced to a single boolean result.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class RushRedPacketResultBean extends BaseBean {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
