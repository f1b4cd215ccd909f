/*
 * Holds one process-wide, mutable list of recent contacts that every list adapter shares through
 * getItems. init subscribes once to the SDK's recent-contact updates, and loadData replaces the
 * whole list from a query. Both paths end in refreshMessages, which sorts the list, lets callbacks
 * pin entries, sorts again, and then notifies every callback. Registered callbacks are kept in a
 * list, and each notification loop works on a copy of it.
 */
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 最近联系人数据：全应用一份列表（各个列表界面的适配器共用），随云信的最近会话变化更新，变化时通知登记的界面
 */
public class IMRecentContactManager {

    public interface Callback {
        void onRecentContactsLoaded();

        /**
         * 排序后的列表，界面可在此置顶主播会话
         */
        void onHandleTopContact(List<RecentContact> list);

        void notifyDataSetChanged();

        void onUnreadCountChange(int unreadCount);

        void notifyItemChanged(int index);

        void adapterNotifyDataSetChanged();
    }

    /**
     * Created eagerly at class load.
     */
    private static final IMRecentContactManager instance = new IMRecentContactManager();

    /**
     * getItems returns this list itself, so adapters see the sorts and merges made here without
     * copying.
     */
    private final List<RecentContact> items = new ArrayList<>();
    /**
     * register skips a callback already present, so each is notified once per event.
     */
    private final List<Callback> callbacks = new ArrayList<>();
    private boolean msgLoaded;
    private boolean observing;

    public static IMRecentContactManager getInstance() {
        return instance;
    }

    public List<RecentContact> getItems() {
        return items;
    }

    /**
     * 首次载入是否已完成
     */
    public boolean isMsgLoaded() {
        return msgLoaded;
    }

    /**
     * 开始监听最近会话的变化（只登记一次）
     */
    public void init() {
        // The flag makes later init calls do nothing; no unsubscribe exists here.
        if (!observing) {
            observing = true;
            NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
        }
    }

    public void register(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * 从云信重新载入最近会话
     */
    public void loadData() {
        // The query is asynchronous. Its result replaces all items; a null result, as on failure,
        // leaves the list empty but still marks loading done. The result code is not checked.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                items.clear();
                if (recents != null) {
                    items.addAll(recents);
                }
                msgLoaded = true;
                // Iterating over a copy lets a callback register or unregister during notification
                // without a ConcurrentModificationException.
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onRecentContactsLoaded();
                }
                // Passing true makes the first load also report the unread total.
                refreshMessages(true);
            }
        });
    }

    /**
     * 重新排序并通知界面；unreadChanged 时一并通知未读总数
     */
    public void refreshMessages(boolean unreadChanged) {
        // The first sort hands onHandleTopContact an already ordered list.
        sortRecentContacts(items);
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onHandleTopContact(items);
        }
        // 置顶可能改了 tag，再排一次
        sortRecentContacts(items);
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.notifyDataSetChanged();
        }
        if (unreadChanged) {
            // The total unread count is the sum over all contacts. Example: counts 2, 0 and 5
            // report 7.
            int unreadNum = 0;
            for (RecentContact r : items) {
                unreadNum += r.getUnreadCount();
            }
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onUnreadCountChange(unreadNum);
            }
        }
    }

    /**
     * 置顶（tag 含 RECENT_TAG_STICKY）的在前，其余按最后消息时间倒序
     */
    private static void sortRecentContacts(List<RecentContact> list) {
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact o1, RecentContact o2) {
                boolean top1 = RecentContactsPresenter.isTagSet(o1, RecentContactsPresenter.RECENT_TAG_STICKY);
                boolean top2 = RecentContactsPresenter.isTagSet(o2, RecentContactsPresenter.RECENT_TAG_STICKY);
                // Sticky contacts come first whatever their time. Example: times 100 (sticky), 200
                // and 300 order as 100, 300, 200.
                if (top1 != top2) {
                    return top1 ? -1 : 1;
                }
                // Arguments are swapped for newest first; Collections.sort is stable, so equal
                // times keep their previous order.
                return Long.compare(o2.getTime(), o1.getTime());
            }
        });
    }

    private final Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            // Each update is matched on contact id plus session type. A match is replaced in
            // place, and anything new is appended. Example: items [A, B] and event [B', C] give
            // [A, B', C], which refreshMessages then re-sorts.
            for (RecentContact r : recentContacts) {
                int index = -1;
                for (int i = 0; i < items.size(); i++) {
                    if (r.getContactId().equals(items.get(i).getContactId())
                            && r.getSessionType() == items.get(i).getSessionType()) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    items.set(index, r);
                } else {
                    items.add(r);
                }
            }
            // The unread total is always recomputed and announced after an update.
            refreshMessages(true);
        }
    };
}
