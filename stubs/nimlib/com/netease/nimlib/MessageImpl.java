// Stand-in for the NetEase IM SDK (com.netease.nimlib): the SDK's own message object.
package com.netease.nimlib;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public class MessageImpl implements IMMessage {
    String uuid;
    String sessionId;
    SessionTypeEnum sessionType;
    String fromAccount;
    MsgDirectionEnum direct;
    MsgTypeEnum msgType;
    String content;
    MsgAttachment attachment;
    MsgStatusEnum status;
    long time;
    CustomMessageConfig config;
    Map<String, Object> pushPayload;

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }

    @Override
    public boolean isRemoteRead() {
        return direct == MsgDirectionEnum.Out && sessionType == SessionTypeEnum.P2P
                && time <= NimCore.get().receiptTime(sessionId);
    }

    @Override
    public String toString() {
        return "IMMessage{" + sessionType + " " + sessionId + " from " + fromAccount + ": " + content + "}";
    }
}
