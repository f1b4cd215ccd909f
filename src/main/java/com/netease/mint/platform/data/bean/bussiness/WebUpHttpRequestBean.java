/*
 * Read-only holder of a single type string.
 */
package com.netease.mint.platform.data.bean.bussiness;

import java.io.Serializable;

public class WebUpHttpRequestBean implements Serializable {

    private String type;

    public String getType() {
        return type;
    }
}
