/*
 * Turns a list of IM messages into RecyclerView rows. The constructor registers one view type per
 * holder class from MsgViewHolderFactory, and all of them share one item layout. getItemViewType
 * maps each message back to its holder's position in that same list, so the registered ids and the
 * lookups stay aligned. Holders can reach the container and the callback through the getters.
 * needShowTime and isLastReadMessage scan the adapter's current data list to decide, row by row,
 * what extra text to show.
 */
package com.netease.nim.uikit.mint.view;

import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.mint.fragment.ChatFragmentInLive;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 私聊消息列表的适配器：行类型按消息查 {@link MsgViewHolderFactory}
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter {

    /**
     * 两条消息相隔超过这么久（毫秒）才再显示时间
     */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000;

    /**
     * 是否在直播间内（私聊以浮层打开）
     */
    public boolean isInLive;

    private final Container container;
    /**
     * The order is fixed at construction, and each class's index here is its view type id.
     */
    private final List<Class<? extends MsgViewHolderBase>> holders;
    private ChatFragmentInLive.CallBack callBack;

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data, Container container) {
        super(recyclerView, data);
        this.container = container;
        this.holders = MsgViewHolderFactory.getAllViewHolders();
        for (int i = 0; i < holders.size(); i++) {
            addItemType(i, R.layout.nim_message_item, holders.get(i));
        }
    }

    @Override
    protected int getItemViewType(Object item) {
        // The view type is the position of the factory's holder class in holders, the same index
        // used as the id in the constructor.
        return holders.indexOf(MsgViewHolderFactory.getViewHolderByType((IMMessage) item));
    }

    @Override
    protected String getItemKey(Object item) {
        // A message's uuid serves as its item key.
        return ((IMMessage) item).getUuid();
    }

    public Container getContainer() {
        return container;
    }

    public ChatFragmentInLive.CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(ChatFragmentInLive.CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 第一条消息，或与上一条相隔超过 5 分钟的消息显示时间
     */
    public boolean needShowTime(IMMessage message) {
        // indexOf compares with equals. A message missing from the list gives -1, and the first
        // row gives 0, so both show the time. For example, with the previous message at 10:00:00
        // and this one at 10:05:01, 301000 ms > 300000, so the time is shown; exactly 5 minutes
        // apart is not, because the test is strict.
        int index = mData.indexOf(message);
        if (index <= 0) {
            return true;
        }
        IMMessage previous = (IMMessage) mData.get(index - 1);
        return message.getTime() - previous.getTime() > SHOW_TIME_INTERVAL;
    }

    /**
     * 对方已读的最后一条发出的消息（只在它下面显示“已读”）
     */
    public boolean isLastReadMessage(IMMessage message) {
        // Scans from the newest end, so the first outgoing message the peer has read is the latest
        // one. Only that exact instance (reference comparison) answers true. With no read outgoing
        // message, every call answers false. Each call costs one pass over the list.
        for (int i = mData.size() - 1; i >= 0; i--) {
            IMMessage m = (IMMessage) mData.get(i);
            if (m.getDirect() == MsgDirectionEnum.Out && m.isRemoteRead()) {
                return m == message;
            }
        }
        return false;
    }
}
