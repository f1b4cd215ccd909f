/*
 * Holds one comment on a short video together with its content, its author, whether the logged-in
 * user has liked it, the video it belongs to and an int "from" value. It only stores values
 * through getters and setters and has no logic of its own.
 */
package com.netease.mint.shortvideo.player.data.bean.shortvideobean;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideo;

public class SimpleComment extends BaseBean {
    /**
     * Package-private, unlike the other fields, so code in this package can read it directly. It
     * stays 0 until setFrom is called.
     */
    int from;

    private Comment commentContent; // 评论内容

    private SimpleUser author; // 发表人

    private boolean loginUserFunned; // 登录用户是否点赞

    private ShortVideo video; // 短视频实体

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public Comment getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(Comment commentContent) {
        this.commentContent = commentContent;
    }

    public SimpleUser getAuthor() {
        return author;
    }

    public void setAuthor(SimpleUser author) {
        this.author = author;
    }

    public boolean isLoginUserFunned() {
        return loginUserFunned;
    }

    public void setLoginUserFunned(boolean loginUserFunned) {
        this.loginUserFunned = loginUserFunned;
    }

    public ShortVideo getVideo() {
        return video;
    }

    public void setVideo(ShortVideo video) {
        this.video = video;
    }
}
