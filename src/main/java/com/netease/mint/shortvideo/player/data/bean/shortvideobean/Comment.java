/*
 * Plain serializable holder for one comment's fields, so it can be put in an Intent or Bundle.
 * Besides the parsed fields, it keeps the local expand flag alongside them. The setters let code
 * change the like count and the flags in place without rebuilding the object.
 */
package com.netease.mint.shortvideo.player.data.bean.shortvideobean;

import java.io.Serializable;

/**
 * 一条评论的内容。deleted 表示被引用的父评论已删除，expand 记住长评论是否已展开（本地）。
 */
public class Comment implements Serializable {

    private int id;

    private String videoId;

    private String content;

    private int funCount; // 点赞数

    private long createTime;

    private boolean deleted;

    private boolean expand;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFunCount() {
        return funCount;
    }

    public void setFunCount(int funCount) {
        this.funCount = funCount;
    }

    /**
     * createTime has only a getter, so its value comes from whatever populated the object and
     * cannot be changed from Java.
     */
    public long getCreateTime() {
        return createTime;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
