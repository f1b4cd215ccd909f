/*
 * Supplies the library with the host's login state, token, user id and config id, and opens the
 * login or phone-binding screens, reporting back through the given callback.
 */
package com.netease.mint.platform.listener;

import android.app.Activity;

import com.netease.mint.tools.base.BaseCallBack;

/**
 * @Description:  用户适配
 */

public interface MintUserLoginAdapter {

    String getToken();

    /**
     * 返回每个项目给出的登录配置ID
     *
     * @return  配置ID
     */
    String getURSConfigId();

    String getUserId();

    boolean isLogin();

    void goToBindPhoneNum(Activity context,BaseCallBack manuallyBack);

    void goToLogin(final Activity context,final BaseCallBack manuallyBack);

}
