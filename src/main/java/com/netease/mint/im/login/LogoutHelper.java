/*
 * Clears the account in DemoCache and then empties the chat message cache, on every call.
 */
package com.netease.mint.im.login;

import com.netease.mint.im.DemoCache;
import com.netease.nim.uikit.mint.biz.ChatMessageCache;

/**
 * 注销云信帐号时清理 IM 模块的缓存
 */
public class LogoutHelper {

    public static void logout() {
        DemoCache.clear();
        ChatMessageCache.cleanCache();
    }
}
