/*
 * Routes notifications from the host app into SDK actions. A login or logout completion logs into
 * Mint again, with the stored token or anonymously, while share and recharge completions are
 * posted on the default EventBus. The params argument is untyped: each handler keeps it only when
 * it has the expected type (BaseCallBack or String) and otherwise uses null or an empty string.
 */
package com.netease.mint.platform.control;

import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.base.BaseCallBack;

import de.greenrobot.event.EventBus;

public class InvokerNotifyRouter {
    public static enum NotifyType {
        login_complete,logout_complete,share_complete,recharge_complete;
    }

    public static void notifyRouter(NotifyType notifyType, Object params) {
        // A null notifyType makes this enum switch throw NullPointerException.
        switch (notifyType) {
            case login_complete:
                ursLoginCompletedNotify(params);
                break;
            case logout_complete:
                ursLogoutCompletedNotify(params);
                break;
            case share_complete:
                shareCompletedNotify(params);
                break;
            case recharge_complete:
                rechargeCompleteNotify(params);
                break;
        }
    }

    public static void ursLoginCompletedNotify(Object params) {
        BaseCallBack<AccessTokenBean> callBack = null;
        if (params instanceof BaseCallBack) {
            callBack = (BaseCallBack)params;
        }

        // A blank token falls back to the anonymous login, and the callback is passed on so the
        // caller still receives a result.
        if (StringUtil.isNotBlank(MintSDKLoginHelper.getToken())) {
            MintSDKUserInfoManager.getInstance().loginMint(MintSDKLoginHelper.getURSConfigId(),
                    MintSDKLoginHelper.getToken(), MintSDKLoginHelper.LoginType.token.getType(), callBack);
        } else {
            ursLogoutCompletedNotify(callBack);
        }
    }

    public static void ursLogoutCompletedNotify(Object params) {
        BaseCallBack<AccessTokenBean> callBack = null;
        if (params instanceof BaseCallBack) {
            callBack = (BaseCallBack)params;
        }
        // Logout is handled by an anonymous Mint login with a null token, not by dropping the
        // session.
        MintSDKUserInfoManager.getInstance().loginMint(MintSDKLoginHelper.getURSConfigId(),
                null, MintSDKLoginHelper.LoginType.anon.getType(), callBack);
    }

    public static void shareCompletedNotify(Object params) {
        String s = "";
        if (params instanceof String) {
            s = (String)params;
        }
        // Subscribers to APP_INVOKER_SHARE_NOTIFY receive the string from params.
        EventBus.getDefault().post(new MsgEvent<>(s, MsgEventType.APP_INVOKER_SHARE_NOTIFY));

        // A share success is tracked on each share notification, whatever params holds.
        HaboTracker.onEvent("分享","分享结果","分享成功");
    }

    public static void rechargeCompleteNotify(Object params) {
        String s = "";
        if (params instanceof String) {
            s = (String)params;
        }
        // Subscribers to APP_INVOKER_RECHARGE_NOTIFY receive the string from params.
        EventBus.getDefault().post(new MsgEvent<>(s, MsgEventType.APP_INVOKER_RECHARGE_NOTIFY));
    }
}
