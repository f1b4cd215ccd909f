/*
 * Returns null for every account, so no online-status text is supplied for any contact.
 */
package com.netease.mint.im.event;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;

/**
 * 最近联系人列表里的在线状态文案。本应用没有订阅好友在线状态事件，不知道任何人的在线状态，所以不显示。
 */
public class DemoOnlineStateContentProvider implements OnlineStateContentProvider {

    @Override
    public String getSimpleDisplay(String account) {
        return null;
    }
}
