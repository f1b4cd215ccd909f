/*
 * Socket message payload that carries a single read-only pull URL for the backup stream.
 */
package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * 备用流通知（hq_backup_stream）：切换到的拉流地址
 */
public class HQBackupStreamData extends BaseSocketData {

    private String pullUrl;

    public String getPullUrl() {
        return pullUrl;
    }
}
