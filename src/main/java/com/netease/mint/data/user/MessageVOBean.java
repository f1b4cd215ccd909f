/*
 * Serializable message: messageType, title, content, a link with its description, and a
 * RelatedDataBean. All fields have getters only.
 */
package com.netease.mint.data.user;

import java.io.Serializable;

public class MessageVOBean implements Serializable {

    private int messageType;
    private String title;
    private String content;
    private String link;
    private String linkDesc;
    private RelatedDataBean relatedData;

    public int getMessageType() {
        return messageType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getLinkDesc() {
        return linkDesc;
    }

    public RelatedDataBean getRelatedData() {
        return relatedData;
    }
}
