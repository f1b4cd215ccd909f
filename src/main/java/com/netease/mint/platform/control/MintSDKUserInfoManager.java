/*
 * Keeps the current Mint session in memory and mirrors it to SharedPreferences: the token bean
 * from the login response and the user profile. loginMint or loginForShortVideoMint sends the host
 * credentials, stores the returned bean and passes it to PlatformConfig.initLoginNIMSDK.
 * requestLoginUserInfo later fills in the profile. Getters read the in-memory copies, which the
 * constructor loads from storage, so a restart brings back the last saved session.
 */
package com.netease.mint.platform.control;

import android.text.TextUtils;

import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.LoginUserInfo;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;

/**
 * 当前 Mint 用户：登录服务器得到的 accessToken 信息和登录用户信息，两者都存在 SharedPreferences 中
 */
public class MintSDKUserInfoManager {

    private static final String KEY_ACCESS_TOKEN_BEAN = "KEY_ACCESS_TOKEN_BEAN";
    private static final String KEY_LOGIN_USER_INFO = "KEY_LOGIN_USER_INFO";

    private AccessTokenBean mAccessTokenBean;
    private LoginUserInfo mUserInfo;

    private static class SingletonHolder {
        private static final MintSDKUserInfoManager INSTANCE = new MintSDKUserInfoManager();
    }

    private MintSDKUserInfoManager() {
        // Runs once, on the first getInstance call; either value may be null when nothing was
        // saved.
        mAccessTokenBean = SharedPreferenceUtils.getInstance().getClassInfo(KEY_ACCESS_TOKEN_BEAN, AccessTokenBean.class);
        mUserInfo = SharedPreferenceUtils.getInstance().getClassInfo(KEY_LOGIN_USER_INFO, LoginUserInfo.class);
    }

    public static MintSDKUserInfoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public AccessTokenBean getAccessTokenBean() {
        return mAccessTokenBean;
    }

    public void saveAccessTokenBean(AccessTokenBean accessTokenBean) {
        // Memory is updated before storage so getters see the new value at once; null removes the
        // stored key instead of writing null.
        mAccessTokenBean = accessTokenBean;
        if (accessTokenBean == null) {
            SharedPreferenceUtils.getInstance().removeByKey(KEY_ACCESS_TOKEN_BEAN);
        } else {
            SharedPreferenceUtils.getInstance().putClassInfo(KEY_ACCESS_TOKEN_BEAN, accessTokenBean);
        }
    }

    public LoginUserInfo getUserInfo() {
        return mUserInfo;
    }

    private void saveUserInfo(LoginUserInfo userInfo) {
        mUserInfo = userInfo;
        if (userInfo == null) {
            SharedPreferenceUtils.getInstance().removeByKey(KEY_LOGIN_USER_INFO);
        } else {
            SharedPreferenceUtils.getInstance().putClassInfo(KEY_LOGIN_USER_INFO, userInfo);
        }
    }

    public User getUser() {
        return mUserInfo == null ? null : mUserInfo.getUser();
    }

    public void setUser(User user) {
        // Creates an empty LoginUserInfo when none exists, so a user set before any profile
        // request is still persisted.
        LoginUserInfo userInfo = mUserInfo == null ? new LoginUserInfo() : mUserInfo;
        userInfo.setUser(user);
        saveUserInfo(userInfo);
    }

    /**
     * Mint 服务器下发的 accessToken，未登录时为 null
     */
    public String getToken() {
        // Distinct from the host token returned by MintSDKLoginHelper.getToken.
        return mAccessTokenBean == null ? null : mAccessTokenBean.getToken();
    }

    public String getUserId() {
        return mAccessTokenBean == null ? null : mAccessTokenBean.getUserId();
    }

    public String getAccId() {
        return mAccessTokenBean == null ? null : mAccessTokenBean.getAccid();
    }

    public String getUserNick() {
        User user = getUser();
        return user == null ? null : user.getNick();
    }

    public String getAvatarUrl() {
        User user = getUser();
        return user == null ? null : user.getAvatar();
    }

    /**
     * 持有 Mint accessToken（游客登录也算）
     */
    public boolean hasLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 游客：没有用宿主 token 登录（匿名登录时 ursToken 为空）
     */
    public boolean isVisitor() {
        // With no bean at all the user counts as a visitor, so this is true before any login.
        return mAccessTokenBean == null || TextUtils.isEmpty(mAccessTokenBean.getUrsToken());
    }

    public boolean validBindPhone() {
        return mAccessTokenBean != null && mAccessTokenBean.isBindPhone();
    }

    /**
     * 用宿主的登录信息登录 Mint 服务器，成功后保存 accessToken 并登录云信
     */
    public void loginMint(String id, String token, String type, BaseCallBack<AccessTokenBean> callBack) {
        loginForShortVideoMint(id, token, type, null, null, callBack);
    }

    public void loginForShortVideoMint(String id, final String token, String type, String nick, String avatar,
                                       final BaseCallBack<AccessTokenBean> callBack) {
        // getLogin takes nick and avatar before type, in a different order from this method's
        // parameters.
        NetRequestUtil.getLogin(id, token, nick, avatar, type, new IJsonObjectParse<AccessTokenBean>() {
            @Override
            public void parseObject(AccessTokenBean bean) {
                if (bean != null && bean.isSuccess()) {
                    MintSDKLoginHelper.sLastToken = token;
                    // 换了账号时旧的用户信息作废，云信登录成功后会重新请求
                    if (!TextUtils.equals(getUserId(), bean.getUserId())) {
                        saveUserInfo(null);
                    }
                    // Saving comes after the user-id check because getUserId reads the stored
                    // bean; if the bean were saved first the ids would always match. On a first
                    // login the old id is null, so the profile is cleared.
                    saveAccessTokenBean(bean);
                    // Session setup runs before the callback, so callBack receives a bean that is
                    // already stored.
                    PlatformConfig.initLoginNIMSDK(bean);
                    if (callBack != null) {
                        callBack.callBack(bean);
                    }
                } else {
                    // A null bean and one not marked success both end here; callBack gets null,
                    // and the previously stored session is left as it was.
                    Logger.e("loginMint failed: " + (bean == null ? "null" : bean.getMsg()));
                    if (callBack != null) {
                        callBack.callBack(null);
                    }
                }
            }

            @Override
            public void onError(String msg, int code) {
                // Network or parse errors also reach callBack as null, so callers treat null as
                // failure.
                Logger.e("loginMint onError: code=" + code + " msg=" + msg);
                if (callBack != null) {
                    callBack.callBack(null);
                }
            }
        });
    }

    /**
     * 请求登录用户信息并保存
     */
    public void requestLoginUserInfo() {
        NetRequestUtil.getUserLoginInfo(new IJsonObjectParse<LoginUserInfo>() {
            @Override
            public void parseObject(LoginUserInfo loginUserInfo) {
                // A failed or unsuccessful response leaves the stored profile unchanged rather
                // than clearing it.
                if (loginUserInfo != null && loginUserInfo.isSuccess()) {
                    saveUserInfo(loginUserInfo);
                }
            }

            @Override
            public void onError(String msg, int code) {
                Logger.e("requestLoginUserInfo onError: code=" + code + " msg=" + msg);
            }
        });
    }
}
