/*
 * Serializable, so a banner can be passed in an Intent or Bundle; both fields are read-only from
 * Java.
 */
package com.netease.mint.shortvideo.player.data.bean.shortvideolistbean;

import java.io.Serializable;

/**
 * 短视频首页的一张横幅：图片与点击链接。
 */
public class BannerItemBean implements Serializable {

    private String imgUrl;

    private String link;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }
}
