/*
 * Value holder for one short video's fields as parsed. Only videoId, coverUrl and the view, fun
 * and comment counts have setters, so those are the only values Java code can change locally;
 * everything else is read-only after parsing.
 */
package com.netease.mint.shortvideo.player.data.bean.shortvideolistbean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * 短视频实体：/api/video/info 的 data 与列表条目里的 video。
 */
public class ShortVideo extends BaseBean {

    private String videoId;
    private String title;
    private String videoUrl;
    private String coverUrl;
    /**
     * Both default to 0 when not filled, so an aspect ratio computed from them must handle a zero
     * height.
     */
    private int coverWidth;
    private int coverHeight;
    private String angleUrl; // 角标
    private boolean islandVideo; // 横屏视频
    private long duration; // 毫秒
    private int viewCount;
    private int funCount;
    private int commentCount;
    private int rewardAmount; // 视频能量
    private int auditStatusCode; // 1 审核中

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public String getAngleUrl() {
        return angleUrl;
    }

    /**
     * The getter keeps the field's name instead of using an is prefix.
     */
    public boolean islandVideo() {
        return islandVideo;
    }

    public long getDuration() {
        return duration;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getFunCount() {
        return funCount;
    }

    public void setFunCount(int funCount) {
        this.funCount = funCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * rewardAmount and auditStatusCode have no setters and reflect only what was parsed.
     */
    public int getRewardAmount() {
        return rewardAmount;
    }

    public int getAuditStatusCode() {
        return auditStatusCode;
    }
}
