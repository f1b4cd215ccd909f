/*
 * Mutable share content for one channel: title, description, link URL and image URL.
 * ShareFromNetInfoWeb extends it with a type, and ShareInfoBean holds one per channel.
 */
package com.netease.mint.platform.data.bean.bussiness;

import java.io.Serializable;

public class ShareFromNetInfo implements Serializable {

    private String title;
    private String desc;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
