/*
 * Decides whether the app name should be replaced for a channel. It returns true only when the
 * channel matches, ignoring case, one entry in PlatformConfig.needReplaceAppNameChannels.
 */
package com.netease.mint.util;

import android.text.TextUtils;

import com.netease.mint.platform.base.PlatformConfig;

public class AppNameManager {


    public static boolean needReplaceName(String channel){
        if (TextUtils.isEmpty(channel)){
            return false;
        }
        String [] needReplaceChannels = PlatformConfig.needReplaceAppNameChannels;
        if (needReplaceChannels == null || needReplaceChannels.length == 0){
            return false;
        }

        for (int i=0;i<needReplaceChannels.length;i++){
            // The match ignores case, so "Huawei" matches a configured "huawei".
            if (channel.equalsIgnoreCase(needReplaceChannels[i])){
                return true;
            }
        }

        return false;
    }
}
