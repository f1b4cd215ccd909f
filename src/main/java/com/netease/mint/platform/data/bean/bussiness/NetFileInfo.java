/*
 * Holds three image strings from a response, image, imagePrivate and imagePrivateUrl, each
 * returned as parsed and possibly null.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class NetFileInfo extends BaseBean {

    private String image;
    private String imagePrivate;
    private String imagePrivateUrl;

    public String getImage() {
        return image;
    }

    public String getImagePrivate() {
        return imagePrivate;
    }

    public String getImagePrivateUrl() {
        return imagePrivateUrl;
    }
}
