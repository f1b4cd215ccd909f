// Stand-in for the NetEase IM SDK (com.netease.nimlib): the SDK's entry. The work is done by NimCore, which
// keeps the data with the IM service of the server stand-in.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(AuthService.class, new AuthService());
        SERVICES.put(AuthServiceObserver.class, new AuthServiceObserver());
        SERVICES.put(MsgService.class, new MsgService());
        SERVICES.put(MsgServiceObserve.class, new MsgServiceObserve());
        SERVICES.put(ChatRoomService.class, new ChatRoomService());
        SERVICES.put(ChatRoomServiceObserver.class, new ChatRoomServiceObserver());
        SERVICES.put(UserService.class, new UserService());
    }

    /** Sets the SDK up; with login info it logs in by itself. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimCore.get().init(context, info, options);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        T s = (T) SERVICES.get(service);
        if (s == null) {
            throw new IllegalArgumentException("no IM service " + service.getName());
        }
        return s;
    }

    public static StatusCode getStatus() {
        return NimCore.get().status();
    }

    /** Whether a message that arrives off screen shows a status bar notification. */
    public static void toggleNotification(boolean on) {
        NimCore.get().toggleNotification(on);
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        NimCore.get().setNotificationConfig(config);
    }
}
