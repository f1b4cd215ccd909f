/*
 * Response to creating a live room, carrying only the share info for the new room.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class CreateLiveRoomInfo extends BaseBean {

    private ShareInfoBean shareInfo;

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }
}
