// Stand-in for the NetEase IM SDK (com.netease.nimlib): static access to SDK services.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushService;

public class NIMSDK {

    private static final MixPushService MIX_PUSH = new MixPushService();

    public static MixPushService getMixPushService() {
        return MIX_PUSH;
    }
}
