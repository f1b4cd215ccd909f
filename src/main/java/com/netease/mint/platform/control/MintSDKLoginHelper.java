/*
 * Static bridge to the host's login. isLogin, the host token and the login and bind-phone screens
 * come from the MintUserLoginAdapter. Visitor status, nick and avatar come from the Mint user
 * stored in MintSDKUserInfoManager.
 */
package com.netease.mint.platform.control;

import android.app.Activity;

import com.netease.mint.platform.listener.MintUserLoginAdapter;
import com.netease.mint.tools.base.BaseCallBack;

/**
 * 登录相关的转发：宿主通过 PlatformConfig.setMintSDKLoginAdapter 设置登录适配器
 */
public class MintSDKLoginHelper {

    /**
     * 上一次用于登录 Mint 的宿主 token，登录成功后记录
     */
    public static String sLastToken;

    /**
     * Null until the host sets it; while null, isLogin is false and getToken and getURSConfigId
     * return null.
     */
    private static MintUserLoginAdapter sLoginAdapter;

    /**
     * 登录 Mint 服务器时的登录类型
     */
    public enum LoginType {
        /**
         * Each constant carries the string form that getType returns.
         */
        token("token"),
        anon("anon");

        private final String type;

        LoginType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public static void setLoginAdapter(MintUserLoginAdapter loginAdapter) {
        sLoginAdapter = loginAdapter;
    }

    /**
     * Reports the host's login state, not whether Mint holds an accessToken;
     * MintSDKUserInfoManager.hasLogin answers that.
     */
    public static boolean isLogin() {
        return sLoginAdapter != null && sLoginAdapter.isLogin();
    }

    public static boolean isVisitor() {
        return MintSDKUserInfoManager.getInstance().isVisitor();
    }

    /**
     * 宿主的登录 token，未设置适配器时为 null
     */
    public static String getToken() {
        return sLoginAdapter == null ? null : sLoginAdapter.getToken();
    }

    public static String getURSConfigId() {
        return sLoginAdapter == null ? null : sLoginAdapter.getURSConfigId();
    }

    public static String getNick() {
        return MintSDKUserInfoManager.getInstance().getUserNick();
    }

    public static String getAvatar() {
        return MintSDKUserInfoManager.getInstance().getAvatarUrl();
    }

    public static void goToLogin(Activity context, BaseCallBack callBack) {
        // A null activity or a missing adapter skips the call, so callBack never fires.
        if (sLoginAdapter != null && context != null) {
            sLoginAdapter.goToLogin(context, callBack);
        }
    }

    public static void goToBindPhoneNum(Activity context, BaseCallBack callBack) {
        if (sLoginAdapter != null && context != null) {
            sLoginAdapter.goToBindPhoneNum(context, callBack);
        }
    }
}
