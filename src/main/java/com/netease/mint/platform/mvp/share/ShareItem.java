/*
 * Fixed list of six share channels, each with a label, an icon resource and a channel number from
 * 1 to 6.
 */
package com.netease.mint.platform.mvp.share;

import com.netease.mint.platform.R;

/**
 * 分享渠道：名称、图标和渠道编号（与 ShareBean.type 相同）。选中状态保存在枚举常量上，所有使用方共用。
 */
public enum ShareItem {
    WX_Friend("微信好友", R.drawable.mint_preview_share_wx_friend_normal, 1),
    WX_Circle("朋友圈", R.drawable.mint_preview_share_wx_circle_normal, 2),
    QQ_Friend("QQ好友", R.drawable.mint_preview_share_qq_friend_normal, 3),
    Share_Weibo("微博", R.drawable.mint_preview_share_wb_normal, 4),
    QQ_Zone("QQ空间", R.drawable.mint_preview_share_qq_zone_normal, 5),
    Share_Url("复制链接", R.drawable.icon_share, 6);

    private final String name;
    private final int sourceId;
    private final int index;
    /**
     * Mutable state on an enum constant lives for the whole process. A selection set on one screen
     * is therefore still set when another screen reads it, until something clears it.
     */
    private boolean selected;

    ShareItem(String name, int sourceId, int index) {
        this.name = name;
        this.sourceId = sourceId;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getSourceId() {
        return sourceId;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
