/*
 * Read-only holder of a single image string.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

public class BadgeBean implements Serializable {

    private String img;

    public String getImg() {
        return img;
    }
}
