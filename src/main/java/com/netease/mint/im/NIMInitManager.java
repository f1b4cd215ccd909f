/*
 * Applies the IM settings that depend on the SDK having started, through one eager singleton. init
 * turns notifications on or off from the app's msgIgnore config, and adds or removes one
 * online-status observer. The observer instance is the same on every call, so the SDK can match
 * removal to registration.
 */
package com.netease.mint.im;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

/**
 * 云信初始化后的全局设置：消息提醒开关，以及帐号被踢出 / 密码失效时清理 IM 缓存
 */
public class NIMInitManager {

    private static final NIMInitManager instance = new NIMInitManager();

    public static NIMInitManager getInstance() {
        return instance;
    }

    public void init(boolean register) {
        // 没有设置免打扰时，不在会话里收到的私信在通知栏提醒
        NIMClient.toggleNotification(!MintIMSDK.getInstance().getConfig().getMsgIgnore());
        // register true adds the observer and false removes that same instance, so init(false)
        // undoes an earlier init(true).
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    private final Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Logs out only for statuses where the SDK says it will not log in again on its own;
            // any other status change is ignored.
            if (code.wontAutoLogin()) {
                MintIMSDK.logout();
            }
        }
    };
}
