// Stand-in for the NetEase IM SDK (com.netease.nimlib): P2P messages, local history and the recent sessions
// with their unread counts (kept by the IM service of the server stand-in and mirrored here).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgService {

    /** setChattingAccount: the user looks at the whole session list (no notification for any session). */
    public static final String MSG_CHATTING_ACCOUNT_ALL = "all";
    /** setChattingAccount: the user looks at no session. */
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;

    /** The parser turns the attach text of every custom message received from now on. */
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimCore.get().setParser(parser);
    }

    /**
     * The session the user has on screen: its messages add no unread count and show no notification (its
     * unread count is cleared now). MSG_CHATTING_ACCOUNT_ALL: no notification for any session.
     */
    public void setChattingAccount(String sessionId, SessionTypeEnum sessionType) {
        NimCore.get().setChattingAccount(sessionId, sessionType);
    }

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return NimCore.get().sendMessage(message, resend);
    }

    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        return NimCore.get().saveMessageToLocal(message, notify);
    }

    /** Stores the status the app set on the message. */
    public void updateIMMessageStatus(IMMessage message) {
        NimCore.get().updateMessageStatus(message);
    }

    /** The local messages of a session, oldest first. */
    public List<IMMessage> queryMessageList(String sessionId, SessionTypeEnum sessionType) {
        return NimCore.get().queryMessages(sessionId, sessionType);
    }

    /** Removes one message from the local history. */
    public void deleteChattingHistory(IMMessage message) {
        NimCore.get().deleteMessage(message);
    }

    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        NimCore.get().clearHistory(account, sessionType);
    }

    /** Tells the other side that every message up to this one was read. */
    public void sendMessageReceipt(String sessionId, IMMessage message) {
        NimCore.get().sendReceipt(sessionId, message);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        InvocationFuture<List<RecentContact>> future = new InvocationFuture<>();
        future.success(NimCore.get().queryRecentContacts());
        return future;
    }

    public int getTotalUnreadCount() {
        return NimCore.get().totalUnread();
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        NimCore.get().clearUnreadCount(account, sessionType);
    }

    public void clearAllUnreadCount() {
        NimCore.get().clearAllUnreadCount();
    }

    public void deleteRecentContact(RecentContact recent) {
        NimCore.get().deleteRecentContact(recent);
    }

    public InvocationFuture<Void> deleteRoamingRecentContact(String contactId, SessionTypeEnum sessionType) {
        return NimCore.get().deleteRoamingRecentContact(contactId, sessionType);
    }

    /** Stores the tag the app set on the session. */
    public void updateRecent(RecentContact recent) {
        NimCore.get().updateRecent(recent);
    }
}
