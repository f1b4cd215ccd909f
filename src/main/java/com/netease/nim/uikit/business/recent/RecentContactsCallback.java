/*
 * Events and customisation hooks for the recent-contact list. RecentViewHolder calls loadImage,
 * and when it returns false or no callback is set, the row falls back to the default avatar.
 */
package com.netease.nim.uikit.business.recent;

import android.widget.ImageView;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * 最近联系人列表的事件与定制
 */
public interface RecentContactsCallback {
    /**
     * 最近联系人首次载入完成
     */
    void onRecentContactsLoaded();

    /**
     * 未读总数变化
     */
    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    /**
     * 提醒消息的摘要，null 用默认摘要
     */
    String getDigestOfTipMsg(RecentContact recent);

    /**
     * 附件消息的摘要，null 用默认摘要
     */
    String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment);

    /**
     * 加载图片，返回 true 表示已自行加载
     */
    boolean loadImage(String url, int width, int height, ImageView imageView);
}
