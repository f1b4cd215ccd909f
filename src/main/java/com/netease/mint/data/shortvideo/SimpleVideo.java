/*
 * Serializable video record: ids and text, URLs, cover size and three counters. Only videoId,
 * coverUrl, viewCount and commentCount have setters; every other field is read-only through its
 * getter.
 */
package com.netease.mint.data.shortvideo;

import java.io.Serializable;

public class SimpleVideo implements Serializable {

    private String videoId;
    private String title;
    private String description;
    private String videoUrl;
    private String coverUrl;
    /**
     * Cover width and height are plain ints with no setters, so they keep whatever values the
     * object already holds.
     */
    private int coverWidth;
    private int coverHeight;
    private String angleUrl;
    private int viewCount;
    private int funCount;
    private int commentCount;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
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

    public int getViewCount() {
        return viewCount;
    }

    /**
     * The counters are plain ints with no bounds checks, so any int is stored as given.
     */
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getFunCount() {
        return funCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
