/*
 * A mutable holder for one public chat message, filled through setters and read back through
 * getters. It mixes display data (content, name, colours, image), click-routing data (type, url,
 * target room) and sender data (user, grade, attachment type).
 */
package com.netease.mint.platform.mvp.chatarea;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.CustomAttachmentType;

/**
 * 公聊区的一条消息
 */
public class PublicChatMsg {
    /**
     * Starts as a common message, so a caller that never sets a type gets COMMON_MSG rather than
     * null.
     */
    private PublicChatMsgType msgType = PublicChatMsgType.COMMON_MSG;
    private String content;
    /**
     * Holds a colour resource id, unlike nameColor, which is a plain colour int; the two must not
     * be swapped.
     */
    private int contentColorResourceId;
    private String name;
    /**
     * A colour value, not a resource id; 0 is the unset default.
     */
    private int nameColor;
    private String imageUrl;
    //系统消息点击类型：0 无操作，1 打开url，2 跳到targetRoomId直播间
    private int type;
    private String url;
    private int targetRoomId;
    private String packetId;
    private int grade;
    private User user;
    private CustomAttachmentType customAttachmentType;
    /**
     * No setter is defined, so within this class the field stays at its default false.
     */
    private boolean NOClickNikeName;

    public PublicChatMsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(PublicChatMsgType msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentColorResourceId() {
        return contentColorResourceId;
    }

    public void setContentColorResourceId(int contentColorResourceId) {
        this.contentColorResourceId = contentColorResourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameColor() {
        return nameColor;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTargetRoomId() {
        return targetRoomId;
    }

    public void setTargetRoomId(int targetRoomId) {
        this.targetRoomId = targetRoomId;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public CustomAttachmentType getCustomAttachmentType() {
        return customAttachmentType;
    }

    public void setCustomAttachmentType(CustomAttachmentType customAttachmentType) {
        this.customAttachmentType = customAttachmentType;
    }

    public boolean isNOClickNikeName() {
        return NOClickNikeName;
    }
}
