/*
 * Groups the parsed video, author, like state and topic list with two public fields that the app
 * fills in itself. Only video, author and the like flag have setters; topic is read-only.
 */
package com.netease.mint.shortvideo.player.data.bean.shortvideolistbean;

import com.netease.mint.platform.data.bean.bussiness.TopicBean;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.User;

import java.util.List;

/**
 * 一条短视频：视频、作者、登录用户是否已点赞、所属话题。列表页经 Intent 传给播放页，故可序列化（BaseBean）。
 */
public class ShortVideoItem extends BaseBean {

    private ShortVideo video;

    private User author;

    // 登录用户是否已点赞
    private boolean loginUserFunned;

    private List<TopicBean> topic;

    /**
     * 列表的游标与是否草稿（草稿由本地填写），直接读写。
     */
    public long currentCursor;

    /**
     * Starts false for every item, so only items that local code marks count as drafts;
     * currentCursor likewise stays 0 until it is assigned.
     */
    public boolean isDraft = false;

    public ShortVideo getVideo() {
        return video;
    }

    public void setVideo(ShortVideo video) {
        this.video = video;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public boolean isLoginUserFunned() {
        return loginUserFunned;
    }

    /**
     * The setter lets the like state change locally without fetching the item again.
     */
    public void setLoginUserFunned(boolean loginUserFunned) {
        this.loginUserFunned = loginUserFunned;
    }

    public List<TopicBean> getTopic() {
        return topic;
    }
}
