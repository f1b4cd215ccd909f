/*
 * Pairs a comment with a second SimpleComment held as its parent, under BaseBean. Both stay null
 * until their setters run.
 */
package com.netease.mint.data.shortvideo;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class ExtendComment extends BaseBean {

    private SimpleComment comment;
    private SimpleComment parent;

    public SimpleComment getComment() {
        return comment;
    }

    public void setComment(SimpleComment comment) {
        this.comment = comment;
    }

    public SimpleComment getParent() {
        return parent;
    }

    public void setParent(SimpleComment parent) {
        this.parent = parent;
    }
}
