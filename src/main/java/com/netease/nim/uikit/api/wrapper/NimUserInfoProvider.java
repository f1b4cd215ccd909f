/*
 * Looks up user info for an account through the messaging SDK's UserService on each call. Nothing
 * is cached in this class, and a null result passes straight to the caller.
 */
package com.netease.nim.uikit.api.wrapper;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 用户资料提供者：取云信服务随消息、会话带来的资料（昵称、头像）
 */
public class NimUserInfoProvider implements UserInfoProvider {

    private final Context context;

    public NimUserInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public UserInfo getUserInfo(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }
}
