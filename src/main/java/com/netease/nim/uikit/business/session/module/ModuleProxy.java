/*
 * Lets the message-list and input modules call back into their session window. MsgViewHolderBase
 * checks isLongClickEnabled before handling a long press.
 */
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 会话窗口各模块（消息列表、输入面板）回调会话窗口
 */
public interface ModuleProxy {
    /**
     * 发送消息，返回 true 表示已受理
     */
    boolean sendMessage(IMMessage message);

    /**
     * 输入面板展开
     */
    void onInputPanelExpand();

    /**
     * 收起输入面板
     */
    void shouldCollapseInputPanel();

    /**
     * 消息是否可以长按
     */
    boolean isLongClickEnabled();

    void onItemFooterClick(IMMessage message);
}
