package com.netease.mint.platform.data.bean.liveroombean;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class RoomLinkBean extends BaseBean {

    private String addr;

    public String getAddr() {
        return addr;
    }
}
