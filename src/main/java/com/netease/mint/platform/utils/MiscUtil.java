/*
 * Reads the build's distribution channel once through WalleChannelReader and caches it in a static
 * field, which later calls return.
 */
package com.netease.mint.platform.utils;

import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.netease.mint.tools.MintToolsHelper;

public class MiscUtil {
    private static volatile String sChannelValue = null;

    public static String getChanel() {
        if (sChannelValue != null) {
            return sChannelValue;
        } else {
            String channel = WalleChannelReader.getChannel(MintToolsHelper.mContext);
            // A null or empty channel is cached as "default_channel", so later calls return that
            // value without reading the channel again.
            if (TextUtils.isEmpty(channel)) {
                sChannelValue = "default_channel";
            } else {
                sChannelValue = channel;
            }
            return sChannelValue;
        }
    }
}
