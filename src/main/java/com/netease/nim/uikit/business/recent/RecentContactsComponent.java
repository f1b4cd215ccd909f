package com.netease.nim.uikit.business.recent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.data.user.MessageVOBean;
import com.netease.mint.data.user.SystemMessageComment;
import com.netease.mint.im.view.swipe.ItemTouchHelperExtension;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.network.MintNetSDK;
import com.netease.mint.platform.nim.socketdata.data.SingleChatData;
import com.netease.mint.platform.nim.socketdata.data.SingleGiftData;
import com.netease.mint.platform.nim.socketdata.data.SingleSystemData;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.recent.adapter.RecentContactAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.callback.ItemDragAndSwipeCallback;
import com.netease.nim.uikit.common.ui.recyclerview.listener.OnItemSwipeListener;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Connects the presenter and the list manager to the RecyclerView, and shows or hides the anchor
 * header and the empty background. Call initView before any notify method, because the adapter is
 * null until then.
 */
public class RecentContactsComponent implements RecentContactsViewI {

    // callback
    private RecentContactsCallback callback;

    // view
    private RecyclerView recyclerView;
    private RecentContactAdapter adapter;
    private View rootView;
    private TextView emptyHint;
    private View emptyBg;
    private String anchorId;
    private SoftReference<View> viewSoftReference;
    private Activity activity;

    RecentContactsPresenter presenter;

    /**
     * ***************************************** life cycle *******************************************
     */
    public RecentContactsComponent(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException. The activity is
        // used for runOnUiThread and toasts.
        activity = (Activity) context;
        presenter = new RecentContactsPresenter(this);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * 设置联系人数据变化监听
     */
    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    /**
     * 初始化RecyclerView
     */
    public void initView(final View rootView) {
        this.rootView = rootView;

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        emptyBg = rootView.findViewById(R.id.emptyBg);
        emptyHint = (TextView) rootView.findViewById(R.id.message_list_empty_hint);

        initMessageList();
    }

    /**
     * ****************************** 最近联系人列表 ***********************************
     */

    private void initMessageList() {
        // The adapter is built over the manager's item list. notifyDataSetChanged later reads
        // emptiness from that same manager.
        adapter = new RecentContactAdapter(recyclerView, IMRecentContactManager.getInstance().getItems());
        // This must run before adapter.setCallback, so the adapter gets the default digest
        // callback when none was set.
        initCallBack();
        adapter.setCallback(callback);
        adapter.setOnItemSwipeListener(new OnItemSwipeListener() {

            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                // pos indexes adapter.getData(). removeItem later removes that same position.
                presenter.deleteRecentContact((RecentContact) adapter.getData().get(pos), pos);
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {

            }
        });
        recyclerView.setAdapter(adapter);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelperExtension itemTouchHelper = new ItemTouchHelperExtension(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        adapter.enableSwipeItem(itemTouchHelper);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addOnItemTouchListener(touchListener);
    }

    private SimpleClickListener<RecentContactAdapter> touchListener = new SimpleClickListener<RecentContactAdapter>() {

        @Override
        public void onItemClick(RecentContactAdapter adapter, View view, int position) {
            // A tap while a swiped row is closing only finishes the close and does not open the
            // conversation.
            if (adapter.isSwipeClosing()) {
                return;
            }
            if (callback != null) {
                RecentContact recentContact = (RecentContact) adapter.getItem(position);
                callback.onItemClick(recentContact);
            }
        }

        @Override
        public void onItemLongClick(RecentContactAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(RecentContactAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(RecentContactAdapter adapter, View view, int position) {

        }


        @Override
        public void closeDeleteItem() {
            super.closeDeleteItem();
            // Also closes any row left open by the touch helper, not just the listener's own
            // state.
            adapter.getItemTouchHelper().closeOpened();
        }
    };

    private void initCallBack() {
        if (callback == null) {
            callback = new MintRecentContactsCallback() {
                @Override
                public void onItemClick(RecentContact recent) {
                }

                @Override
                public String getDigestOfTipMsg(RecentContact recent) {
                    // Tip digests pass no RecentContact, so gift digests always use the received
                    // wording here.
                    return buildDigestText(getActivity(), null, recent.getAttachment());
                }

                @Override
                public boolean loadImage(String uri, int maxWidth, int maxHeight, ImageView imageView) {
                    return false;
                }

                @Override
                public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                    return buildDigestText(getActivity(), recentContact, attachment);
                }
            };
        }
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    /**
     * 注册 监听
     */
    public void registerRecentContact() {
        presenter.registerIMRecentContact();
        presenter.loadData();
    }

    public void unRegisterRecentContact() {
        presenter.unregisterIMRecentContact();
    }

    public void handleCancelAnchorTop() {
        List<RecentContact> recentContacts = adapter.getData();
        // Does nothing without an anchorId. The loop does not break, so every matching entry is
        // unpinned.
        if (anchorId != null && recentContacts != null) {
            for (RecentContact item : recentContacts) {
                if (item.getContactId().equals(anchorId)) {
                    presenter.handleCancelAnchorTop(item);
                }
            }
        }
    }

    @Override
    public void onRecentContactsLoaded() {
        if (callback != null) {
            callback.onRecentContactsLoaded();
        }
    }

    /**
     * 主播会话在列表中时置顶并隐藏头部视图，否则显示头部视图
     */
    @Override
    public void onHandleTopContact(List<RecentContact> items) {
        // Only acts when a header is still alive and anchorId is set. Otherwise header visibility
        // is left as it was.
        if (viewSoftReference != null && viewSoftReference.get() != null && anchorId != null) {
            boolean contain = false;
            for (RecentContact item : items) {
                if (item.getContactId().equals(anchorId)) {
                    // Pins only the first matching entry.
                    presenter.handleAnchorTop(item);
                    contain = true;
                    break;
                }
            }
            if (viewSoftReference != null && viewSoftReference.get() != null) {
                viewSoftReference.get().setVisibility(contain ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        boolean hasAnchor = viewSoftReference != null && viewSoftReference.get() != null;
        List<RecentContact> items = IMRecentContactManager.getInstance().getItems();
        // The empty background shows only when there is no header, no items, and the manager
        // reports its first load done. This keeps it from flashing before data arrives.
        boolean empty = !hasAnchor && items.isEmpty() && IMRecentContactManager.getInstance().isMsgLoaded();
        emptyBg.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUnreadCountChange(int unreadCount) {
        if (callback != null) {
            callback.onUnreadCountChange(unreadCount);
        }
    }

    @Override
    public void notifyItemChanged(int index) {
        adapter.notifyItemChanged(index);
    }

    @Override
    public void adapterNotifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removeItem(int pos) {
        adapter.remove(pos);
        // Runs again after removal, so deleting the anchor conversation makes the header visible
        // again.
        onHandleTopContact(IMRecentContactManager.getInstance().getItems());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread after the adapter removal has been applied.
                IMRecentContactManager.getInstance().refreshMessages(true);
            }
        });
    }

    @Override
    public void showToast(String msg) {
        MintNetSDK.getInstance().getSDKConfig().getToastUtilI().showToast(getActivity(), msg);
    }

    public void addAnchorHeader(View headerView) {
        if (headerView != null) {
            // Held softly. Once the view is collected, the header counts as absent: the empty
            // background may show and onHandleTopContact stops acting. A null header is ignored.
            viewSoftReference = new SoftReference<>(headerView);
            adapter.addHeaderView(headerView);
        }
    }

    public void onResume() {
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
    }

    public void onPause() {
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    /**
     * Base callback with no-op defaults for load, unread and click events. Subclasses supply the
     * digest and image methods.
     */
    public abstract static class MintRecentContactsCallback implements RecentContactsCallback {

        @Override
        public void onRecentContactsLoaded() {
        }

        @Override
        public void onUnreadCountChange(int unreadCount) {
        }

        @Override
        public void onItemClick(RecentContact recent) {
        }

        /**
         * 通过附件类型，获取消息摘要
         */
        protected static String buildDigestText(Context mContext, RecentContact recent, MsgAttachment attachment) {
            if (attachment != null) {
                String content;
                if (attachment instanceof SingleChatData) {
                    content = ((SingleChatData) attachment).getMessage();
                    return content;
                } else if (attachment instanceof SingleGiftData) {
                    SingleGiftData singleGiftData = (SingleGiftData) attachment;
                    boolean isSend = false;
                    if (recent != null) {
                        isSend = !recent.getFromAccount().equals(recent.getContactId());
                    }
                    // Each side falls back to fixed wording when the server text is empty.
                    content = TextUtils.isEmpty(singleGiftData.getSendGiftMsg()) ? "你送出了一个礼物" : singleGiftData.getSendGiftMsg();
                    String receivedContent = TextUtils.isEmpty(singleGiftData.getReceiveGiftMsg()) ? "你收到了一个礼物" : singleGiftData.getReceiveGiftMsg();
                    return isSend ? content : receivedContent;
                } else if (attachment instanceof SingleSystemData) {
                    SingleSystemData singleSystemData = (SingleSystemData) attachment;
                    MessageVOBean messageVOBean = singleSystemData.getMessage();
                    if (messageVOBean != null) {
                        switch (messageVOBean.getMessageType()) {
                            case 101:
                                SimpleUser simpleUser = messageVOBean.getRelatedData().getFans();
                                content = simpleUser.getNick() + " 关注了你";
                                return content;
                            case 107:
                                content = messageVOBean.getRelatedData().getReward().getNick() + " " + messageVOBean.getContent();
                                return content;
                            case 105:
                                if (messageVOBean.getRelatedData() != null) {
                                    SystemMessageComment systemMessageComment = messageVOBean.getRelatedData().getComment();
                                    content = systemMessageComment.getAuthor().getNick() + " 回复了你的评论";
                                    return content;
                                }
                                // Falls through to the final return null.
                                break;
                            default:
                                // Uses the title unless it is empty, then the content.
                                String title = messageVOBean.getTitle();
                                if (!TextUtils.isEmpty(title))
                                    content = title;
                                else
                                    content = messageVOBean.getContent();
                                return content;
                        }
                    }
                }
            }

            return null;
        }
    }
}
