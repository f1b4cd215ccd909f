/*
 * Holds the anchor audit status parsed from a response and turns it into a display label.
 */
package com.netease.mint.platform.data.bean.anchor;

import com.netease.mint.net.entity.BaseData;

public class AnchorAuditStateBean extends BaseData {

    private int status; // 审核状态：1、审核中 2、审核失败 3、审核通过

    public int getStatus() {
        return status;
    }

    /**
     * 根据审核状态生成显示文案
     */
    public String buildStatusName() {
        // Any value other than 1, 2 or 3, including the default 0, gives the not-certified label.
        switch (status) {
            case 1:
                return "审核中";
            case 2:
                return "审核失败";
            case 3:
                return "已认证";
            default:
                return "未认证";
        }
    }
}
