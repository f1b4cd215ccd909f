// Stand-in for the NetEase IM SDK (com.netease.nimlib): a session of the recent list with its last message
// and unread count.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    /** sender of the last message */
    String getFromAccount();

    MsgTypeEnum getMsgType();

    String getContent();

    MsgAttachment getAttachment();

    long getTime();

    int getUnreadCount();

    String getRecentMessageId();

    /** app bits kept locally with the session (e.g. sticky) */
    long getTag();

    void setTag(long tag);
}
