/*
 * Tells NimUIKit which message view holder draws each of three custom attachment classes. It must
 * run before a session shows such messages for the mapping to take effect.
 */
package com.netease.mint.im.session;

import com.netease.mint.platform.nim.socketdata.data.SingleChatData;
import com.netease.mint.platform.nim.socketdata.data.SingleGiftData;
import com.netease.mint.platform.nim.socketdata.data.SingleSystemData;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderSys;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;

/**
 * 会话窗口的定制：私聊里各种自定义消息用哪种消息项显示
 */
public class SessionHelper {

    public static void init() {
        // 私信文字、私聊礼物显示为文本气泡（内容为消息文本），系统 / 互动消息显示为卡片
        NimUIKit.registerMsgItemViewHolder(SingleChatData.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(SingleGiftData.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(SingleSystemData.class, MsgViewHolderSys.class);
    }
}
