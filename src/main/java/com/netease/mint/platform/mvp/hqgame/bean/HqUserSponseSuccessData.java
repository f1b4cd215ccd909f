/*
 * Declares no fields of its own, so an instance carries only what BaseSocketData holds.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * @discription 用户赞助成功
 */
public class HqUserSponseSuccessData extends BaseSocketData {

    public HqUserSponseSuccessData() {
    }
}
