/*
 * Adds nothing to CommonRecentViewHolder, so team sessions render as common rows; its constructor
 * is package-private.
 */
package com.netease.nim.uikit.business.recent.holder;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;

/**
 * 群会话的一行（本应用只有单聊；群会话按普通会话显示）
 */
public class TeamRecentViewHolder extends CommonRecentViewHolder {

    TeamRecentViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }
}
