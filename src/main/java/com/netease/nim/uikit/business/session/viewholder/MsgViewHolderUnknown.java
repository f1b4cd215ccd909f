/*
 * Placeholder holder for message types with no dedicated view: it inflates a fixed layout and
 * binds nothing. It reports itself unsupported in chat room sessions.
 */
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 未知类型消息
 */
public class MsgViewHolderUnknown extends MsgViewHolderBase {

    public MsgViewHolderUnknown(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * The fixed layout needs no per-message views.
     */
    @Override
    protected void findViews() {

    }

    @Override
    protected void bindMessage() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_message_item_unknown;
    }

    @Override
    protected boolean isSupportedInSession() {
        // False for chat room sessions and true for every other session type.
        return message.getSessionType() != SessionTypeEnum.ChatRoom;
    }
}
