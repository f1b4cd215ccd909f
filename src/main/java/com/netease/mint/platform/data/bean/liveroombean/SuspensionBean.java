/*
 * Result with a picture URL, a link URL and a needShow flag, all read-only, beside BaseBean's code
 * and message.
 */
package com.netease.mint.platform.data.bean.liveroombean;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class SuspensionBean extends BaseBean {

    private String picUrl;
    private String linkUrl;
    private boolean needShow;

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public boolean isNeedShow() {
        return needShow;
    }
}
