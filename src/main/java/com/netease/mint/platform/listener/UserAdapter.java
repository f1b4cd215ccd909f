/*
 * Read-only access to the host's current user identity, tokens and anchor status, plus a hook that
 * opens the host's login screen.
 */
package com.netease.mint.platform.listener;

import android.content.Context;

/**
 * @Description: platform 用户数据接口
 */

public interface UserAdapter {

    String getUserId();
    String getNick();
    String getYunXinToken();
    String getAnchorCoverUrl();
    String getAccid();
    String getToken();
    boolean isLogin();

    boolean isAnchor();
    void startLoginActivity(Context context, boolean isAnchor);
}
