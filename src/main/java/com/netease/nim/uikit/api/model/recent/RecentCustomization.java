/*
 * Chooses a recent contact's summary text from its message type.
 */
package com.netease.nim.uikit.api.model.recent;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * 最近联系人的默认摘要
 */
public class RecentCustomization {

    public String getDefaultDigest(RecentContact recent) {
        // Text and tip messages show their raw content; every other type shows the fixed "[自定义消息]"
        // label.
        if (recent.getMsgType() == MsgTypeEnum.text || recent.getMsgType() == MsgTypeEnum.tip) {
            return recent.getContent();
        }
        return "[自定义消息]";
    }
}
