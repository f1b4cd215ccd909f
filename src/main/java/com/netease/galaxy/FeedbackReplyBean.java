package com.netease.galaxy;

import java.util.Date;

/**
 * One reply to a feedback: when it was written, the feedback it answers and its text.
 */
public class FeedbackReplyBean {
    private Date time;
    private String fid;
    private String content;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
