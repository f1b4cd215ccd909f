/*
 * Groups share content per channel: WeChat timeline and friend, QQ and QQ zone, Weibo and copy
 * link, plus a public from field. Weibo uses the base ShareFromNetInfo type and so has no type
 * value, while every other channel uses ShareFromNetInfoWeb.
 */
package com.netease.mint.platform.data.bean.bussiness;

import java.io.Serializable;

public class ShareInfoBean implements Serializable {

    /**
     * from is public with no accessor, so it is read and set directly.
     */
    public String from;
    /**
     * Field names use underscores, and their getters and setters keep them, as in
     * getWechat_timeline.
     */
    private ShareFromNetInfoWeb wechat_timeline;
    private ShareFromNetInfoWeb wechat_friend;
    private ShareFromNetInfoWeb qq;
    private ShareFromNetInfoWeb qq_zone;
    private ShareFromNetInfo weibo;
    private ShareFromNetInfoWeb copy;

    public ShareFromNetInfoWeb getWechat_timeline() {
        return wechat_timeline;
    }

    public void setWechat_timeline(ShareFromNetInfoWeb wechat_timeline) {
        this.wechat_timeline = wechat_timeline;
    }

    public ShareFromNetInfoWeb getWechat_friend() {
        return wechat_friend;
    }

    public void setWechat_friend(ShareFromNetInfoWeb wechat_friend) {
        this.wechat_friend = wechat_friend;
    }

    public ShareFromNetInfoWeb getQq() {
        return qq;
    }

    public void setQq(ShareFromNetInfoWeb qq) {
        this.qq = qq;
    }

    public ShareFromNetInfoWeb getQq_zone() {
        return qq_zone;
    }

    public void setQq_zone(ShareFromNetInfoWeb qq_zone) {
        this.qq_zone = qq_zone;
    }

    public ShareFromNetInfo getWeibo() {
        return weibo;
    }

    public void setWeibo(ShareFromNetInfo weibo) {
        this.weibo = weibo;
    }

    public ShareFromNetInfoWeb getCopy() {
        return copy;
    }

    public void setCopy(ShareFromNetInfoWeb copy) {
        this.copy = copy;
    }
}
