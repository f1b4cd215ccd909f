/*
 * Base payload for custom IM messages: it implements the SDK's MsgAttachment so parsed payloads
 * can be returned as attachments, and it is Serializable. Gson builds subclasses from the data
 * object that MintBaseCustomDataParser enriches with envelope fields, and MintCustomDataParser
 * then sets createTime and the event type on the result.
 */
package com.netease.mint.platform.nim.socketdata.base;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;

public class BaseSocketData implements  MsgAttachment, Serializable {

    public static final long serialVersionUID = 47832438L;

    /**
     * Keys the base parser adds to the data object; msgRoomId and msgUserId equal the field names
     * below, so Gson fills those two fields during deserialization.
     */
    public static final String BaseSocket_IM_UUID = "imUuid";
    public static final String BaseSocket_MsgRoomId = "msgRoomId";
    public static final String BaseSocket_MsgUserId = "msgUserId";
    public static final String BaseSocket_MsgCreateTime = "msgCreateTime";

    protected long createTime;
    protected String uuid;
    protected int msgRoomId;
    protected String msgUserId;
    /**
     * Not part of the payload JSON; dispatcherAttachmentMsg sets it after parsing, as it does
     * createTime.
     */
    protected CustomAttachmentType msgEventType;



    public long getCreateTime(){
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
       this.createTime = createTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 提供房间号，作为根据房间号区分消息
     */
    public int getMsgRoomId() {
        return msgRoomId;
    }

    public void setMsgRoomId(int msgRoomId) {
        this.msgRoomId = msgRoomId;
    }

    /**
     * 提供用户id，作为根据用户id过滤消息
     */
    public String getMsgUserId() {
        return msgUserId;
    }

    public void setMsgUserId(String msgUserId) {
        this.msgUserId = msgUserId;
    }

    /**
     * 提供消息类型
     */
    public CustomAttachmentType getMsgEventType() {
        return msgEventType;
    }

    public void setMsgEventType(CustomAttachmentType msgEventType) {
        this.msgEventType = msgEventType;
    }

    @Override
    public String toJson(boolean send) {
        return null;
    }




}
