/*
 * Read-only holder of a title, an image URL and a link string, with no setters.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

public class SpaceModel implements Serializable {

    private String title;
    private String imgUrl;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }
}
