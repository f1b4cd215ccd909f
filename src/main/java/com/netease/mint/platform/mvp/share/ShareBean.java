/*
 * Carries one share request: the channel, either web-page fields or a bitmap, and a flag telling
 * the sender whether the bitmap may be recycled after use.
 */
package com.netease.mint.platform.mvp.share;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 一次分享的内容。type 是分享渠道（1 微信好友、2 朋友圈、3 QQ 好友、4 微博、5 QQ 空间、6 复制链接，
 * 与 ShareItem.getIndex 相同）；shareType 为 0 时分享网页（url、title、description、imageUrl），否则分享图片 bmp。
 * 服务端下发的分享信息里描述叫 desc。
 */
public class ShareBean implements Serializable {
    /**
     * 分享的触发位置，只用于统计。
     */
    public String from;

    private String url;
    private String title;
    /**
     * desc has no setter here and is only read. setDescription fills the separate description
     * field, so the two can hold different text.
     */
    private String desc;
    private String description;
    private String imageUrl;
    private int type;
    private int shareType;
    /**
     * transient keeps the bitmap out of Java serialization. A copy that has been serialized and
     * read back therefore has bmp null and must be given the image again.
     */
    private transient Bitmap bmp;
    /**
     * Defaults to false, which means the bitmap may be recycled after sharing.
     */
    private boolean notRecycleBmp;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    /**
     * true 表示 bmp 还在别处使用，分享后不能回收。
     */
    public boolean isNotRecycleBmp() {
        return notRecycleBmp;
    }

    public void setNotRecycleBmp(boolean notRecycleBmp) {
        this.notRecycleBmp = notRecycleBmp;
    }
}
