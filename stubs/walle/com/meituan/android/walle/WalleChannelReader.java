// Stand-in for Walle's APK channel reader (com.meituan.android.walle): no channel block is written into this build, so there is no channel.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    public static String getChannel(Context context) {
        return null;
    }
}
