// Stand-in for the NetEase IM SDK (com.netease.nimlib): mix push (phone makers' push channels). Plain: no such
// push arrives in this stand-in; the handler is only kept.
package com.netease.nimlib.sdk.mixpush;

public class NIMPushClient {

    private static MixPushMessageHandler handler;

    public static void registerMixPushMessageHandler(MixPushMessageHandler messageHandler) {
        handler = messageHandler;
    }

    public static MixPushMessageHandler getMixPushMessageHandler() {
        return handler;
    }
}
