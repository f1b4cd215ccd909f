// Stand-in for the URS OAuth SDK (com.netease.oauth): no third-party app is reached, so every authorisation
// answers as a user who cancelled (code -2) on the main thread.
package com.netease.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.oauth.expose.AuthConfig;

public class URSOauth {
    /** Error code of an authorisation the user cancelled. */
    private static final int CODE_USER_CANCEL = -2;
    private static final int ERROR_TYPE_OAUTH = 1;

    private static final URSOauth INSTANCE = new URSOauth();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static URSOauth obtain() {
        return INSTANCE;
    }

    public void authorize(Activity activity, AuthConfig.AuthChannel channel, final URSAPICallback callback) {
        final URSAPI api = toApi(channel);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(api, ERROR_TYPE_OAUTH, CODE_USER_CANCEL, "用户取消操作", null);
                }
            }
        });
    }

    /** No authorisation screen is ever started, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static URSAPI toApi(AuthConfig.AuthChannel channel) {
        switch (channel) {
            case WEIXIN:
                return URSAPI.AUTH_WX;
            case SINAWEIBO:
                return URSAPI.AUTH_SINA_WEIBO;
            default:
                return URSAPI.AUTH_QQ_UNIONID;
        }
    }
}
