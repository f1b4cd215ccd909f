/*
 * Read-only pair of SimpleComment values; there are no setters, so Java code can only read what
 * was parsed.
 */
package com.netease.mint.shortvideo.player.data.bean.shortvideobean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * 一条评论与它回复的父评论（没有回复时 parent 为 null）。
 */
public class ExtendComment extends BaseBean {

    private SimpleComment comment;

    private SimpleComment parent;

    public SimpleComment getComment() {
        return comment;
    }

    public SimpleComment getParent() {
        return parent;
    }
}
