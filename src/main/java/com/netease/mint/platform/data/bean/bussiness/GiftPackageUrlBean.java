/*
 * Response carrying the source address of a gift package.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class GiftPackageUrlBean extends BaseBean {

    private String src;

    public String getSrc() {
        return src;
    }
}
