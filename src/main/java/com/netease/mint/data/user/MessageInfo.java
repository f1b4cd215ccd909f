/*
 * Describes one message under BaseBean: an int type, an unread flag, an id, the body as an
 * unparsed Gson JsonElement, read and sent times as longs, description and link texts, the sending
 * user, and a RelatedDataBean. Every member is a plain field with a getter and setter, so nothing
 * here interprets the content by messageType.
 */
package com.netease.mint.data.user;

import com.google.gson.JsonElement;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.messagebean.senderUser.SimpleUserBean;

public class MessageInfo extends BaseBean {

    private int messageType;

    /**
     * Defaults to false until setUnread is called.
     */
    private boolean unread;

    private String id;

    /**
     * Kept as a JsonElement, so JSON objects, arrays and primitives can all be stored without a
     * fixed class.
     */
    private JsonElement content;

    /**
     * Both times are longs that default to 0 until set. This class does not fix their unit.
     */
    private long readTime;

    private long sentTime;

    private String description;
    private String linkDesc;

    private SimpleUserBean sender;

    private RelatedDataBean relatedData;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public JsonElement getContent() {
        return content;
    }

    public void setContent(JsonElement content) {
        this.content = content;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public SimpleUserBean getSender() {
        return sender;
    }

    public void setSender(SimpleUserBean sender) {
        this.sender = sender;
    }

    public RelatedDataBean getRelatedData() {
        return relatedData;
    }

    public void setRelatedData(RelatedDataBean relatedData) {
        this.relatedData = relatedData;
    }

    public String getLinkDesc() {
        return linkDesc;
    }

    public void setLinkDesc(String linkDesc) {
        this.linkDesc = linkDesc;
    }
}
