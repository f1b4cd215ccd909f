package com.netease.nim.uikit.api.model.main;

/**
 * 在线状态的显示文案
 */
public interface OnlineStateContentProvider {
    /**
     * 最近联系人列表里显示的在线状态，null 表示不显示
     */
    String getSimpleDisplay(String account);
}
