/*
 * Keeps one conversation's message list and its RecyclerView in step with the IM SDK. The
 * constructor sets up a bottom-stacked layout and a MsgAdapter around the shared items list. It
 * then loads the stored messages, scrolls to the anchor or the end, and registers a status
 * observer that onDestroy must unregister. New messages come in through onIncomingMessage or
 * onMsgSend and are skipped when their uuid is already listed. Status updates replace the matching
 * entry in place.
 */
package com.netease.nim.uikit.mint.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 私聊消息列表：载入会话的本地消息，收到的、发出的消息加到末尾
 */
public class MessageListPanel {

    private final Container container;
    private final RecyclerView messageListView;
    /**
     * Given to MsgAdapter as its data list, so the panel and the adapter share one list; its order
     * is the on-screen order, and each change is followed by a notify call.
     */
    private final List<IMMessage> items = new ArrayList<>();
    private final MsgAdapter adapter;
    private final IMMessage anchor;
    /**
     * When true, onIncomingMessage ignores everything; onMsgSend and deleteItem still change the
     * list.
     */
    private final boolean recordOnly;

    /**
     * @param anchor     要定位到的消息，null 定位到最新
     * @param recordOnly 只看记录（不收新消息）
     * @param remote     记录取自服务器；本地记录在登录时已与服务器同步，都从本地取
     */
    public MessageListPanel(Container container, RecyclerView messageListView, IMMessage anchor, boolean recordOnly, boolean remote) {
        this.container = container;
        this.messageListView = messageListView;
        this.anchor = anchor;
        this.recordOnly = recordOnly;
        LinearLayoutManager layoutManager = new LinearLayoutManager(container.activity);
        // Stacking from the end keeps a short conversation at the bottom of the view.
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        adapter = new MsgAdapter(messageListView, items, container);
        messageListView.setAdapter(adapter);
        loadMessages();
        // Stays registered until onDestroy passes false for this same observer instance.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
    }

    public MsgAdapter getAdapter() {
        return adapter;
    }

    private void loadMessages() {
        items.clear();
        // Replaces everything held before with what queryMessageList returns for this account and
        // session type.
        items.addAll(NIMClient.getService(MsgService.class).queryMessageList(container.account, container.sessionType));
        adapter.notifyDataSetChanged();
        // An anchor that is not in the loaded list is treated like a null anchor, and the list
        // scrolls to the end.
        int index = anchor == null ? -1 : indexOf(anchor.getUuid());
        if (index >= 0) {
            messageListView.scrollToPosition(index);
        } else {
            scrollToBottom();
        }
    }

    public void onResume() {
        refreshMessageList();
    }

    public void onPause() {
    }

    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
    }

    /**
     * 本会话的新消息加到列表（已有的不重复加）
     */
    public void onIncomingMessage(List<IMMessage> messages) {
        if (recordOnly) {
            return;
        }
        boolean added = false;
        for (IMMessage message : messages) {
            // Messages from other conversations and uuids already listed are skipped, so a batch
            // of repeats or other conversations' messages adds nothing and triggers no refresh.
            if (isMyMessage(message) && indexOf(message.getUuid()) < 0) {
                items.add(message);
                added = true;
            }
        }
        if (added) {
            // Sorting by time puts late-arriving messages in their place; Collections.sort is
            // stable, so messages with equal times keep their existing order.
            sortMessages();
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    /**
     * 刚发出的消息加到末尾
     */
    public void onMsgSend(IMMessage message) {
        // Unlike incoming messages, a sent message is appended without sorting, and the refresh
        // and scroll run even when its uuid is already listed.
        if (indexOf(message.getUuid()) < 0) {
            items.add(message);
        }
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * 删除一条消息（列表和本地记录）；isRelocateTime：其后的消息按新的前一条重新决定是否显示时间
     */
    public void deleteItem(IMMessage message, boolean isRelocateTime) {
        // The local record is deleted even when the message is not in the list.
        int index = indexOf(message.getUuid());
        if (index >= 0) {
            items.remove(index);
        }
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
        // notifyItemRemoved alone would leave the rows after it bound with their old time-label
        // decision, so a full refresh is used in that case.
        if (isRelocateTime) {
            adapter.notifyDataSetChanged();
        } else if (index >= 0) {
            adapter.notifyItemRemoved(index);
        }
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        // Skips an empty list, where getItemCount() - 1 would be -1.
        if (adapter.getItemCount() > 0) {
            messageListView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * 告诉对方：最后一条收到的消息及之前的都已读
     */
    public void sendReceipt() {
        // Receipts are sent only for one-to-one chats, and only when the options turn receipt
        // handling on.
        if (container.sessionType != SessionTypeEnum.P2P || !NimUIKitImpl.getOptions().shouldHandleReceipt) {
            return;
        }
        // Scanning from the end finds the newest incoming message; one receipt for it covers all
        // earlier ones, and nothing is sent when no incoming message is listed.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getDirect() == MsgDirectionEnum.In) {
                NIMClient.getService(MsgService.class).sendMessageReceipt(container.account, items.get(i));
                return;
            }
        }
    }

    /**
     * 收到对方的已读回执：刷新“已读”标记
     */
    public void receiveReceipt() {
        refreshMessageList();
    }

    /**
     * 消息列表自身不启动其它界面，没有要处理的结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private boolean isMyMessage(IMMessage message) {
        // The session id is compared with the account this panel shows; a null session id never
        // matches.
        return message.getSessionType() == container.sessionType && message.getSessionId() != null
                && message.getSessionId().equals(container.account);
    }

    private int indexOf(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            // Linear scan over the whole list; onIncomingMessage runs one per incoming message.
            if (items.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    private void sortMessages() {
        Collections.sort(items, new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage o1, IMMessage o2) {
                return Long.compare(o1.getTime(), o2.getTime());
            }
        });
    }

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // Status events arrive for every conversation, so only this panel's messages are
            // handled. The new object replaces the old one so rows read the new status, and the
            // refresh runs even if the message is not listed.
            if (isMyMessage(message)) {
                int index = indexOf(message.getUuid());
                if (index >= 0) {
                    items.set(index, message);
                }
                refreshMessageList();
            }
        }
    };
}
