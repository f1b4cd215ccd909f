/*
 * Lazily created singleton that clears session state on logout or before switching accounts.
 * outLogin unbinds push and removes web cookies, cached user pages, the unread flag, the stored
 * token and the NIM session. It then saves an empty AccessTokenBean and posts it as a Login
 * update, so subscribers refresh into the signed-out state. outLoginForAccountChange runs the
 * shared cleanup but skips the NIM logout; it stores the new bean's token and initialises NIM with
 * that bean.
 */
package com.netease.mint.mvp.login;

import android.webkit.CookieManager;

import com.netease.loginapi.NEConfig;
import com.netease.mint.mvp.push.PushServiceUtil;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.platform.data.event.UnreadEvent;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.platform.nim.core.NIMUtil;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.util.UrsHelper;

import de.greenrobot.event.EventBus;

/**
 * 登录管理类
 */
public class LoginManager {

    /**
     * The holder class delays creating the instance until getInstance is first called, and JVM
     * class initialisation makes this thread-safe without locks.
     */
    private static class SingletonHolder {
        private static final LoginManager INSTANCE = new LoginManager();
    }

    private LoginManager() {
    }

    public static final LoginManager getInstance() {
        return LoginManager.SingletonHolder.INSTANCE;
    }

    public void outLogin() {
        PushServiceUtil.unBindPushAccount();
        synCookies();
        UserPageManager.sUserMap.clear();

        UrsHelper.getInstance().saveUrsInfo(NEConfig.getId(), null);
        unreadUnshow();

        NIMUtil.NIMLogout();
        NIMUtil.saveYXInfo(null, null, null,null);

        // The empty bean is saved before the event is posted, so any subscriber that reads the
        // stored token sees the cleared one.
        AccessTokenBean bean = new AccessTokenBean();
        MintUpdateEvent mintUpdateEvent = new MintUpdateEvent(bean, MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.Login);
        MintSDKUserInfoManager.getInstance().saveAccessTokenBean(bean);
        EventBus.getDefault().post(mintUpdateEvent);
    }

    public void outLoginForAccountChange(AccessTokenBean bean) {
        synCookies();
        UserPageManager.sUserMap.clear();
        unreadUnshow();
        PushServiceUtil.unBindPushAccount();

        // The token of the account being switched to replaces the stored one before NIM is
        // initialised with the new bean.
        UrsHelper.getInstance().saveUrsInfo(NEConfig.getId(), bean.getUrsToken());
        PlatformConfig.initLoginNIMSDK(bean);
    }

    private void unreadUnshow() {
        // Clears the saved unread flag and posts a zero count, so listeners showing unread state
        // reset.
        SharedPreferenceUtils.getInstance().putBoolean("unread_msg", false);
        EventBus.getDefault().post(new UnreadEvent(0));
    }

    /**
     * Static, so it can be called without the singleton. It removes session and persistent cookies
     * and leaves cookie acceptance switched on.
     */
    public static void synCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

}
