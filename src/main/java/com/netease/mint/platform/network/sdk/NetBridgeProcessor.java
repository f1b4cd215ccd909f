/*
 * Last step between the request helpers and an IJsonObjectParse: decoded results pass through
 * bridgeParse, which intercepts the need-login code, and errors pass through bridgeError, which
 * drops cancellations.
 */
package com.netease.mint.platform.network.sdk;

import android.app.Activity;

import com.netease.mint.component.biz.mvp.ActivityRecordManager;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.network.IJsonObjectParse;

public class NetBridgeProcessor {

    public static final int CODE_SUCCESS = 200;
    /**
     * Also the generic code for local failures such as no network or transport errors, not only an
     * HTTP 404.
     */
    public static final int CODE_REQUEST_ERROR = 404;
    public static final int CODE_NEED_LOGIN = 401;
    public static final int CODE_NEED_AUTH = 1006;
    public static final int CODE_NEED_BIND_PHONE_NUM = 3000;
    public static final int CODE_TIMEOUT = 408;
    public static final int CODE_ANCHOR_ALREADY_LIVE = 1010;
    public static final int CODE_ANCHOR_FORBID = 1007;
    public static final int CODE_ANCHOR_ENTER_CONFLICT = 1015;
    /**
     * Never delivered to a parser, because bridgeError returns early for it.
     */
    public static final int CODE_CANCEL = -1;
    //qq红包 1062 没抢到红包
    public static final int CODE_QQ_NOT_RUSH_RED_PACKAGE = 1062;

    public static final String MSG_CANCEL = "cancel";
    public static final String MSG_SUCCESS = "success";

    /**
     * A null result is dropped. For code 401 the parser is not called; instead the login screen
     * opens from the current valid activity, or nothing happens if there is none. Every other code
     * reaches parseObject on the calling thread.
     */
    public static <T extends BaseBean> void bridgeParse(IJsonObjectParse<T> originalParse, T result) {

        if (result == null) {
            return;
        }

        Activity activity = ActivityRecordManager.getInstance().getValidActivity();
        switch (result.getCode()) {
            case NetBridgeProcessor.CODE_NEED_LOGIN:
                if (activity != null) {
                    MintSDKLoginHelper.goToLogin(activity, null);
                }
                break;
            case NetBridgeProcessor.CODE_NEED_BIND_PHONE_NUM:
                originalParse.parseObject(result);
                break;
            case NetBridgeProcessor.CODE_NEED_AUTH:
                originalParse.parseObject(result);
                break;
            default:
                originalParse.parseObject(result);
        }
    }

    /**
     * A null parser or CODE_CANCEL produces no callback; any other code goes to onError unchanged.
     */
    public static <T extends BaseBean> void bridgeError(IJsonObjectParse<T> originalParse, String msg, int code) {
        if (originalParse == null || code == CODE_CANCEL) {
            return;
        }
        originalParse.onError(msg, code);
    }
}
