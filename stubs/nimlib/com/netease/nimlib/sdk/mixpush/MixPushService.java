// Stand-in for the NetEase IM SDK (com.netease.nimlib): mix push service. Plain: no FCM push reaches this
// stand-in, so no intent is one.
package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;

public class MixPushService {

    public boolean isFCMIntent(Intent intent) {
        return false;
    }
}
