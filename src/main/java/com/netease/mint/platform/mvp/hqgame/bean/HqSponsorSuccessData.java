/*
 * Carries the sponsoring user and a message string. Its sponsor uses the full User type, whereas
 * HQPayCallBackData stores its sponsor as SimpleUser.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * @discription 赞助成功
 */
public class HqSponsorSuccessData extends BaseSocketData {
    private User sponserInfo;
    private String msg;

    public User getSponserInfo() {
        return sponserInfo;
    }

    public void setSponserInfo(User sponserInfo) {
        this.sponserInfo = sponserInfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
