/*
 * Serializable pair of an image URL and a link string, exposed through getters only.
 */
package com.netease.mint.data.home;

import java.io.Serializable;

public class BannerData implements Serializable {

    private String imgUrl;
    private String link;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }
}
