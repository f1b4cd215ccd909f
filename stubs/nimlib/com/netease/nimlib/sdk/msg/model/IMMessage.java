// Stand-in for the NetEase IM SDK (com.netease.nimlib): one message of a session (built by MessageBuilder or
// received from the IM server stand-in).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getUuid();

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    MsgDirectionEnum getDirect();

    MsgTypeEnum getMsgType();

    String getContent();

    MsgAttachment getAttachment();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    long getTime();

    CustomMessageConfig getConfig();

    /** The push data the sender put on the message (null when none). */
    Map<String, Object> getPushPayload();

    /** True when the receiver has sent a read receipt covering this (sent) message. */
    boolean isRemoteRead();
}
