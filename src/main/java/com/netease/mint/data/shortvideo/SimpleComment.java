/*
 * Links a Comment to its SimpleUser author together with an int from; every field has both a
 * getter and a setter.
 */
package com.netease.mint.data.shortvideo;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.SimpleUser;

public class SimpleComment extends BaseBean {

    private int from;
    private Comment commentContent;
    private SimpleUser author;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public Comment getCommentContent() {
        return commentContent;
    }

    /**
     * Holds the reference given, so later changes to that Comment object show through this one.
     */
    public void setCommentContent(Comment commentContent) {
        this.commentContent = commentContent;
    }

    public SimpleUser getAuthor() {
        return author;
    }

    public void setAuthor(SimpleUser author) {
        this.author = author;
    }
}
