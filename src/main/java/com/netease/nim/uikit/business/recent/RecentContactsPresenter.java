package com.netease.nim.uikit.business.recent;

import com.netease.mint.im.MintIMSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Forwards list-manager events to the view and performs deletes and pin changes through the NIM
 * MsgService.
 */
public class RecentContactsPresenter implements IMRecentContactManager.Callback {
    public static final long RECENT_TAG_STICKY = 1; // 联系人置顶tag
    RecentContactsViewI view;

    public RecentContactsPresenter(RecentContactsViewI view) {
        this.view = view;
    }

    /**
     * Deletes the local conversation and its history, reports the event, then removes row pos from
     * the view. pos must be the adapter index of recent.
     */
    public void deleteRecentContact(RecentContact recent, int pos) {
        // 删除会话并清空聊天记录
        NIMClient.getService(MsgService.class).deleteRecentContact(recent);
        NIMClient.getService(MsgService.class).clearChattingHistory(recent.getContactId(), recent.getSessionType());
        Map<String, Object> params = new HashMap<>();
        int type = 2;
        // Two fixed contact ids report msgtype 1 and 0. Every other contact reports 2.
        if (recent.getContactId().equals("-6541688074194380094")) {
            type = 1;
        } else if (recent.getContactId().equals("-5518007979579677924")) {
            type = 0;
        }

        params.put("msgtype", type + "");
        MintIMSDK.getInstance().getConfig().onEvent("DELETEMSG", params);
        view.removeItem(pos);
    }

    public void deleteRoamingRecentContact(RecentContact recent) {
        // 删除服务器会话
        NIMClient.getService(MsgService.class).deleteRoamingRecentContact(recent.getContactId(), recent.getSessionType()).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                view.showToast("delete success");
            }

            @Override
            public void onFailed(int code) {
                view.showToast("delete failed, code:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                view.showToast("delete failed, exception:" + exception);
            }
        });
    }

    /**
     * 置顶/取消置顶
     */
    public void moveOrCancelToTop(RecentContact recent) {
        if (isTagSet(recent, RECENT_TAG_STICKY)) {
            // 取消置顶会话
            removeTag(recent, RECENT_TAG_STICKY);
        } else {
            // 置顶会话
            addTag(recent, RECENT_TAG_STICKY);
        }

        // 更新DB
        NIMClient.getService(MsgService.class).updateRecent(recent);
        IMRecentContactManager.getInstance().refreshMessages(false);
    }

    public void handleAnchorTop(RecentContact recent) {
        // Writes to the database only when the bit actually changes, so repeated list refreshes
        // don't cause repeated updates.
        if (!isTagSet(recent, RECENT_TAG_STICKY)) {
            addTag(recent, RECENT_TAG_STICKY);
            NIMClient.getService(MsgService.class).updateRecent(recent);
        }
    }

    public void handleCancelAnchorTop(RecentContact recent) {
        if (isTagSet(recent, RECENT_TAG_STICKY)) {
            removeTag(recent, RECENT_TAG_STICKY);
            NIMClient.getService(MsgService.class).updateRecent(recent);
        }
    }


    /**
     * Sets the bits without touching other tag bits, e.g. tag 6 | 1 gives 7.
     */
    public static void addTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() | tag);
    }

    /**
     * Clears only the given bits, e.g. 7 & ~1 gives 6.
     */
    public static void removeTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() & ~tag);
    }

    /**
     * True only when every bit of tag is set. A tag of 0 always returns true.
     */
    public static boolean isTagSet(RecentContact recent, long tag) {
        return (recent.getTag() & tag) == tag;
    }

    public void registerIMRecentContact() {
        IMRecentContactManager.getInstance().register(this);
    }

    public void loadData() {
        IMRecentContactManager.getInstance().loadData();
    }

    public void unregisterIMRecentContact() {
        IMRecentContactManager.getInstance().unregister(this);
    }

    @Override
    public void onRecentContactsLoaded() {
        view.onRecentContactsLoaded();
    }

    @Override
    public void onHandleTopContact(List<RecentContact> list) {
        view.onHandleTopContact(list);
    }

    @Override
    public void notifyDataSetChanged() {
        view.notifyDataSetChanged();
    }

    @Override
    public void onUnreadCountChange(int unreadCount) {
        view.onUnreadCountChange(unreadCount);
    }

    @Override
    public void notifyItemChanged(int index){
        view.notifyItemChanged(index);
    }

    @Override
    public void adapterNotifyDataSetChanged() {
        view.adapterNotifyDataSetChanged();
    }

}
